package unnamed

import android.net.Uri

/** Holds the importer that reads a picked file. */
class UriImportHolder(val importer: Importer) {
    fun interface Importer {
        fun importUri(uri: Uri)
    }
}
