package unnamed

import android.content.Context
import java.io.File

/** A file the add-map assistant offers to import: its name and the folder it goes to. */
class ImportItem(val context: Context, val name: String, val dir: File)

/** Gets the list of items an import step produced. */
fun interface ItemsCallback {
    fun onResult(items: ArrayList<Any?>)
}
