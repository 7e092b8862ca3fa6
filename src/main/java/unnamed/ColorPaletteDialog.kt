/*
 * Builds a colour picker dialog. onCreateDialog reads a colour array resource id and the
 * preselected colour from the arguments. It fills an auto-fitting GridView with round swatches
 * through an inline BaseAdapter and wraps the grid in a plain AlertDialog. A tapped swatch's
 * colour goes to the target fragment only when that fragment implements ColorPickListener;
 * otherwise the tap has no effect.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R

/**
 * The colours of the integer array named by argument "colorpalette" as circles; the one in
 * "selected_color" is ringed. A tap goes to the target fragment, a [ColorPickListener].
 */
class ColorPaletteDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        val args = requireArguments()
        val colors = ctx.resources.getIntArray(args.getInt("colorpalette"))
        val selected = args.getInt("selected_color")
        val size = ctx.resources.getDimensionPixelSize(R.dimen.dip36)
        val grid = GridView(ctx).apply {
            numColumns = GridView.AUTO_FIT
            // Columns are one and a half swatches wide, which leaves a gap between circles; for
            // example, a 72 px swatch gives 108 px columns.
            columnWidth = size * 3 / 2
            adapter = object : BaseAdapter() {
                override fun getCount() = colors.size
                override fun getItem(position: Int) = colors[position]
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                    (convertView ?: View(ctx).apply { layoutParams = ViewGroup.LayoutParams(size, size) }).apply {
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            setColor(colors[position])
                            // The ring follows exact ARGB equality, so every swatch equal to the
                            // selected value is ringed. The stroke is an eighth of the swatch, for
                            // example 9 px for 72 px.
                            if (colors[position] == selected) setStroke(size / 8, ctx.getColor(R.color.jk_icon_fg_daynight))
                        }
                    }
            }
            setOnItemClickListener { _, _, position, _ ->
                (targetFragment as? ColorPickListener)?.onColorPicked(colors[position])
            }
        }
        return AlertDialog.Builder(ctx).setView(grid).create()
    }
}
