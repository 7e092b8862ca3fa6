package unnamed

import android.database.sqlite.SQLiteDatabase
import java.io.File

/**
 * The `metadata` table of an MBTiles file (name, format, zoom range, bounds).
 */
class MBTilesTileInfo(database: SQLiteDatabase) {

    val metadata = HashMap<String, String>()

    /** west, south, east, north in degrees, or null if the file gives none. */
    val boundsValues: DoubleArray?

    /** Opens the file read-only just to read its metadata. */
    constructor(file: File) : this(open(file), true)

    private constructor(database: SQLiteDatabase, close: Boolean) : this(database) {
        if (close) database.close()
    }

    init {
        database.rawQuery("SELECT name, value FROM metadata", null).use { c ->
            while (c.moveToNext()) {
                metadata[c.getString(0)] = c.getString(1) ?: ""
            }
        }
        boundsValues = metadata["bounds"]?.split(',')?.mapNotNull { it.trim().toDoubleOrNull() }
                ?.takeIf { it.size == 4 }?.toDoubleArray()
    }

    /** The bounds given in the metadata, or null. */
    val bounds: BoundingBox?
        get() = boundsValues?.let { BoundingBox(it[3], it[2], it[1], it[0]) }

    /** The bounds of a file whose metadata gives none: the whole world. */
    val defaultBounds: BoundingBox
        get() = BoundingBox(90.0, 180.0, -90.0, -180.0)

    val name: String?
        get() = metadata["name"]

    val format: String?
        get() = metadata["format"]

    val minZoom: Int
        get() = metadata["minzoom"]?.toIntOrNull() ?: 0

    val maxZoom: Int
        get() = metadata["maxzoom"]?.toIntOrNull() ?: 0

    companion object {
        private fun open(file: File): SQLiteDatabase =
                SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
    }
}
