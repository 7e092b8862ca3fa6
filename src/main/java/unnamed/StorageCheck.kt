package unnamed

import android.content.Context
import java.io.File

/** A file looked up in one of the storage directories. */
class StorageCheck(@JvmField val storage: Storage, @JvmField val target: String?) {

    interface Storage {
        fun usesAlternateDir(): Boolean
        fun isExcluded(context: Context, file: File): Boolean
    }

    fun resolve(dir: File): File? = target?.let { File(dir, it) }
}
