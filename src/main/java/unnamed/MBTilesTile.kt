package unnamed

import android.database.sqlite.SQLiteDatabase

/**
 * A tile read from the `tiles` table of an MBTiles file. MBTiles rows count from the south
 * (TMS), so the row is flipped.
 */
class MBTilesTile(private val database: SQLiteDatabase, tr: TileRequest) : TileResult(tr) {

    override fun getBytes(): ByteArray? {
        val tr = request
        val row = (1L shl tr.zoom) - 1 - tr.y
        database.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level=? AND tile_column=? AND tile_row=?",
                arrayOf(tr.zoom.toString(), tr.x.toString(), row.toString())).use { c ->
            return if (c.moveToFirst()) c.getBlob(0) else null
        }
    }
}
