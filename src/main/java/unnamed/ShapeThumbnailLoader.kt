package unnamed

import android.content.Context

/** Thumbnails of stored shapes, cached in the shapes store's shape_thumbs table. */
class ShapeThumbnailLoader(ctx: Context) {
    val thumbDb: Any = JpcShapeStore.getInstance(ctx)
}
