package unnamed

import android.widget.TextView
import androidx.fragment.app.Fragment
import java.io.File
import manager.LayerManager

/** Details of one layer: its file statistics and the conversion of its tiles to a local file. */
class LayerDetailsFragment : Fragment() {
    var layerInfo: LayerKey? = null
    var tempFile: File? = null
    val layerManager: LayerManager get() = LayerManager.getInstance(requireContext())

    fun deleteTempFile() {
        tempFile?.delete()
        tempFile = null
    }

    fun showStats(stats: LayerStats) {
        (view as? TextView)?.text = UnitFormatter2.fileSizeText(requireContext(), stats.bytes)
    }

    companion object {
        val statsCache = HashMap<LayerKey, LayerStats>()
    }
}
