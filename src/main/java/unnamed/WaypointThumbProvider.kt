/*
 * Decodes a waypoint photo into a square thumbnail on the IO dispatcher, caches it under the
 * waypoint id and tells the listener the waypoint changed. A photo that cannot be decoded adds its
 * id to excludedIds.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext

/**
 * Thumbnails of waypoint photos, cached by waypoint id; a loaded thumbnail is handed to
 * [listener] (the waypoint sheet rebinds the waypoint).
 */
class WaypointThumbProvider(context: Context, private val listener: WaypointListener) {
    val waypointStore: WaypointStore = WaypointStore.getInstance(context)
    /**
     * LruCache counts each entry as 1 by default, so it holds 20 thumbnails.
     */
    val thumbCache = LruCache<String, Bitmap>(20)
    /** Waypoints whose photo could not be read. */
    val excludedIds = HashSet<Long>()
    val scope: CoroutineScope = MainScope()
    private val size = (64 * context.resources.displayMetrics.density).toInt()

    suspend fun loadThumb(id: Long, file: File) {
        val bitmap = withContext(Dispatchers.IO) {
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, opts)
            // Sampling follows the shorter side: 3000x4000 with size 128 gives 23, rounded down by
            // the decoder to 16. A failed bounds read leaves -1, giving 1.
            opts.inSampleSize = maxOf(1, minOf(opts.outWidth, opts.outHeight) / size)
            opts.inJustDecodeBounds = false
            // Scales to size by size without keeping the aspect ratio.
            BitmapFactory.decodeFile(file.path, opts)?.let { Bitmap.createScaledBitmap(it, size, size, true) }
        }
        if (bitmap == null) {
            excludedIds.add(id)
        } else {
            thumbCache.put(id.toString(), bitmap)
            listener.onChanged(ChangeType.WAYPOINT, longArrayOf(id))
        }
    }
}
