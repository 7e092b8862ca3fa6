/*
 * Fills each grid cell from one SystemCheck. The check's name is always shown. While the result is
 * still null, the cell shows the checking message of a SimpleSystemCheck and a spinner. Once a
 * result is set, the cell shows the check's label (or describe as a fallback) and a pass/fail
 * icon. State is read fresh on every bind, so redrawing the grid after SystemCheckTask stores
 * results turns spinners into icons.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.miberen.mallorca.R

/** Grid of the system checks: name, result text and status icon (a spinner while unchecked). */
class SystemCheckAdapter(
    private val context: Context,
    private val inflater: LayoutInflater,
    private val checks: Array<SystemCheck>
) : BaseAdapter() {

    override fun getCount(): Int = checks.size

    override fun getItem(position: Int): Any = checks[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Recycled cells keep whatever visibility they had before. That is why both branches set the
     * icon and the spinner together; otherwise a reused cell could show both at once.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(R.layout.system_check_item, parent, false)
        val check = checks[position]
        view.findViewById<TextView>(R.id.tv_name)!!.text = check.name.text
        val result = check.result
        val text = view.findViewById<TextView>(R.id.tv_result)!!
        val icon = view.findViewById<ImageView>(R.id.iv_status)!!
        val progress = view.findViewById<ProgressBar>(R.id.progress)!!
        if (result == null) {
            text.text = (check as? SimpleSystemCheck)?.msgChecking ?: ""
            icon.visibility = View.GONE
            progress.visibility = View.VISIBLE
        } else {
            text.text = check.label?.text ?: check.describe(context)
            icon.setImageResource(check.getStatusIcon(result == SystemCheckResult.Ok))
            icon.visibility = View.VISIBLE
            progress.visibility = View.GONE
        }
        return view
    }
}
