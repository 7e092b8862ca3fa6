package unnamed

import android.content.Context

/** Where a [StorageCheck] looks. */
class StorageEnvironment(@JvmField val context: Context, @JvmField val dirs: StorageDirs)
