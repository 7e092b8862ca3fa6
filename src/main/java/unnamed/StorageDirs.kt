package unnamed

import java.io.File

/** The primary and the alternate storage directory. */
class StorageDirs(@JvmField val primaryDir: File, @JvmField val alternateDir: File)
