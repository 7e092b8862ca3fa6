package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipInputStream

/**
 * Restores the chosen parts of the backup zip at this uri: settings (`shared_prefs/`), tracks
 * (`tracks.db`), maps (`layers.db`) and the tile cache (`tilecache/` under the cache root); an
 * entry that would land outside its folder is skipped. [tmpBackupFile], a local copy, is deleted.
 */
fun Uri.restoreBackup(context: Context, settings: Boolean, tracks: Boolean, maps: Boolean, cache: Boolean, tmpBackupFile: File?) {
    try {
        ZipInputStream(context.contentResolver.openInputStream(this)!!).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val name = entry.name
                val base = when {
                    entry.isDirectory -> null
                    settings && name.startsWith("shared_prefs/") -> context.dataDir
                    tracks && name == "tracks.db" -> context.getDatabasePath(name).parentFile
                    maps && name == "layers.db" -> context.getDatabasePath(name).parentFile
                    cache && name.startsWith("tilecache/") -> AppGlobals.getCacheRoot(context)
                    else -> null
                }
                val target = if (base != null) File(base, name) else null
                if (base != null && target != null && target.canonicalPath.startsWith(base.canonicalPath + File.separator)) {
                    if (name == "tracks.db") TrackRepositoryProvider.holder.clear()
                    target.parentFile?.mkdirs()
                    FileOutputStream(target).use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    } finally {
        tmpBackupFile?.delete()
    }
}
