package dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.format.Formatter
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import com.miberen.mallorca.R
import com.miberen.mapapp.StorageHelper
import java.io.File

/**
 * Lets the user pick the folder of the tile cache, each shown with its free space. The host is a
 * [Listener].
 */
class CacheRootDialogFragment : DialogFragment() {

    interface Listener {
        fun onCacheRootSelected(cacheRoot: File)
    }

    private val roots = ArrayList<File>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = arguments?.getBoolean("cancel") ?: false
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, ArrayList<String>())
        refresh()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.select_cache_root)
            .setAdapter(adapter) { _, which ->
                (activity as? Listener)?.onCacheRootSelected(roots[which])
            }
            .create()
    }

    /** Reads the folders again, e.g. after a storage permission was granted. */
    fun refresh() {
        val ctx = requireContext()
        roots.clear()
        roots.addAll(StorageHelper.getCacheRootCandidates(ctx))
        // The settings' folder choice (argument "allow_select_current" false) leaves out the root in use.
        if (arguments?.getBoolean("allow_select_current", true) == false) {
            roots.remove(StorageHelper.getCacheRoot(ctx))
        }
        adapter.clear()
        for (root in roots) {
            adapter.add(getString(R.string.cache_root_item, root.absolutePath, Formatter.formatFileSize(ctx, root.usableSpace)))
        }
        adapter.notifyDataSetChanged()
    }
}
