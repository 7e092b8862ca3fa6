package unnamed

import android.content.Context
import com.miberen.mapapp.Tile
import com.miberen.mapapp.TiledMapLayer
import java.io.File

/**
 * The work of a tile-download task: the tiles of the task's layer, area and zoom range are loaded
 * through the layer's tile task, which keeps them in the tile cache.
 */
object TileDownloader {

    /**
     * Runs off the main thread; the layer is the one of the task's layerId. Sets the task's progress and max and calls [onProgress] about
     * every percent.
     * @return the number of tiles of the task that are in the cache now.
     */
    @JvmStatic
    fun download(context: Context, layer: TiledMapLayer, task: TaskInfo, onProgress: Runnable?): Long {
        val bbox = task.bbox ?: return 0L
        layer.appContext = context.applicationContext
        val cacheRoot = AppGlobals.getCacheRoot(context)
        var total = 0
        for (z in task.minZoom..task.maxZoom) {
            total += tileCount(bbox, z)
        }
        task.max = total
        task.progress = 0
        val step = maxOf(1, total / 100)
        var stored = 0L
        for (z in task.minZoom..task.maxZoom) {
            val r = tileRange(bbox, z)
            for (x in r[0]..r[2]) {
                for (y in r[1]..r[3]) {
                    if (loadTile(layer, x.toLong(), y.toLong(), z, cacheRoot)) stored++
                    val done = task.progress + 1
                    task.progress = done
                    if (done % step == 0) onProgress?.run()
                }
            }
        }
        return stored
    }

    private fun loadTile(layer: TiledMapLayer, x: Long, y: Long, z: Int, cacheRoot: File): Boolean {
        return try {
            layer.createTile(Tile(layer, x, y, z)).load(cacheRoot) != null
        } catch (e: Exception) {
            LogTags.log(e)
            false
        }
    }

    /** The number of tiles that cover the box at zoom z. */
    @JvmStatic
    fun tileCount(bbox: BoundingBox, z: Int): Int {
        val r = tileRange(bbox, z)
        return (r[2] - r[0] + 1) * (r[3] - r[1] + 1)
    }

    /**
     * The tiles (x/y, web mercator) that cover the box at zoom z: {minX, minY, maxX, maxY}.
     */
    @JvmStatic
    fun tileRange(bbox: BoundingBox, z: Int): IntArray {
        val n = 1 shl z
        return intArrayOf(tileX(bbox.west, n), tileY(bbox.north, n), tileX(bbox.east, n), tileY(bbox.south, n))
    }

    private fun tileX(lon: Double, n: Int): Int =
            Math.floor((lon + 180.0) / 360.0 * n).toInt().coerceIn(0, n - 1)

    private fun tileY(lat: Double, n: Int): Int {
        val r = Math.toRadians(lat.coerceIn(-85.05112878, 85.05112878))
        return Math.floor((1.0 - Math.log(Math.tan(r) + 1.0 / Math.cos(r)) / Math.PI) / 2.0 * n).toInt().coerceIn(0, n - 1)
    }
}
