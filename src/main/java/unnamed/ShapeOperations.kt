package unnamed

import android.content.Context

/** Deletes shapes of the shapes store. */
class ShapeOperations(val ctx: Context) {
    /** Deletes the shapes of ids and the one of id (-1 for none) with their thumbnails. */
    fun delete(ids: LongArray, id: Long) {
        val db = JpcShapeStore.getInstance(ctx).db
        for (shapeId in ids + id) {
            if (shapeId == -1L) continue
            db.delete("shapes", "_id=?", arrayOf(shapeId.toString()))
            db.delete("shape_thumbs", "shapeId=?", arrayOf(shapeId.toString()))
        }
    }
}
