package unnamed

import java.io.File

/** Size and file count of a layer's files; [timestamp] says when they were shown. */
class LayerStats(val bytes: Long, val files: Int) {
    var timestamp = 0L

    companion object {
        fun of(file: File): LayerStats {
            var bytes = 0L
            var files = 0
            file.walkTopDown().filter { it.isFile }.forEach {
                bytes += it.length()
                files++
            }
            return LayerStats(bytes, files)
        }
    }
}
