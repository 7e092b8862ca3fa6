package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import java.io.File

/** Decodes a waypoint's photo as the icon of its sheet; icons are cached by waypoint id. */
class IconLoader(val fragment: WaypointSheetFragment) {
    /** Ids whose icon is being decoded. */
    val loadingIds = HashSet<Long>()
    val iconCache = LruCache<String, Bitmap>(20)

    fun decode(file: File): Bitmap? = BitmapFactory.decodeFile(file.path)
}
