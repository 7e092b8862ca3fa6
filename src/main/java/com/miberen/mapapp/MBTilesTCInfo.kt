/*
 * Serves map tiles from an mbtiles file opened as a read-only SQLite database. loadFromSource must
 * run first: it checks that the file exists, opens the database, reads the bounds through
 * MBTilesTileInfo and stores them on the layer. getTile then tests each request against those
 * bounds and answers with an out-of-bounds placeholder or with an MBTilesTile that reads from the
 * open database. openTileCache is a separate path that only describes a file and reports failures
 * in a status instead of throwing.
 */
package com.miberen.mapapp

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.miberen.mallorca.R
import unnamed.MBTilesSourceInfo
import unnamed.MBTilesTile
import unnamed.MBTilesTileInfo
import unnamed.Proj4Helper
import com.miberen.mapapp.TiledMapLayer
import unnamed.TileCacheLoader
import unnamed.ArchiveSource
import unnamed.TileCacheSource
import unnamed.TileCacheStatus
import unnamed.TileLoadContext
import unnamed.TileOobProvider
import unnamed.TileRequest
import unnamed.TileResult
import unnamed.TileSourceInfo
import java.io.File

/**
 * [MapLayer] implementation that uses a mbtiles file.
 */
class MBTilesTCInfo : TiledMapLayer(), TileCacheSource, TileCacheLoader {

    /**
     * The file extensions returned by getExtensions.
     */
    private val extensions: Array<String> = arrayOf(".mbtiles")

    /**
     * Both stay 0 until the setters are called; nothing here derives them from the file.
     */
    private var minZoom = 0
    private var maxZoom = 0

    /**
     * Set only after loadFromSource has found an existing file.
     */
    private var file: File? = null

    override fun setMaxZoom(maxZoom: Int) {
        this.maxZoom = maxZoom
    }

    override fun setMinZoom(minZoom: Int) {
        this.minZoom = minZoom
    }

    override fun getExtensions(): Array<String>? {
        return extensions
    }

    override fun getFile(): File? {
        return file
    }

    private var tileCacheInfo: MBTilesTileInfo? = null

    /**
     * Null until loadFromSource opens it; while null, getTile returns null for every in-bounds
     * tile.
     */
    private var database: SQLiteDatabase? = null

    /**
     * An exception from MBTilesTileInfo is caught and turned into a status of false with the
     * exception message, so callers check result.status rather than catch.
     */
    override fun openTileCache(context: Context, mbtilesFile: File, proj4Helper: Proj4Helper): ArchiveSource {
        val result = ArchiveSource(0)
        try {
            result.info = MBTilesTileInfo(mbtilesFile)
            result.status = TileCacheStatus()
        } catch (e: Exception) {
            result.status = TileCacheStatus(false, e.message)
        }
        return result
    }

    override fun isInBounds(zoomlevel: Int, tileX: Long, tileY: Long): Boolean {
        // A layer without bounds treats every tile as in bounds.
        val bb = bounds ?: return true
        return isTileInBounds(bb, tileX, tileY, zoomlevel)
    }

    override fun getTile(tr: TileRequest): TileResult? {
        // A disabled layer returns null for every request.
        if (!disabled) {
            //out-of-bounds tiles get a placeholder image
            val x = tr.x
            val y = tr.y
            if (!isInBounds(tr.zoom, x, y)) {
                // The !! throws if appContext has not been set.
                return TileOobProvider(appContext!!, tr, "tile_oob_white_256.png")
            } else {
                //make sure we have an open database
                val database = this.database
                // Reads the property once into a local, so the null check and the tile use the
                // same database even if loadFromSource replaces it.
                if (null != database) {
                    //return the tile image if available
                    return MBTilesTile(database, tr)
                }
            }
        }
        return null
    }

    override fun getMaxZoom(): Int {
        return maxZoom
    }

    override fun getMinZoom(): Int {
        return minZoom
    }

    override fun loadFromSource(context: Context, tileSourceInfo: TileSourceInfo,
                                loadContext: TileLoadContext?) {
        // The base class handles the common source settings before the mbtiles file is opened.
        super.loadFromSource(context, tileSourceInfo, loadContext)

        //if we have a mbtiles source...
        if (tileSourceInfo is MBTilesSourceInfo) {
            //...get the file path...
            val fp = tileSourceInfo.filePath
            //...do we have a valid path
            if (null != fp) {
                val file = File(fp)
                // A missing file stops the method before anything is stored or opened. Nothing is
                // recorded when loadContext is null.
                if (!file.exists()) {
                    if (null != loadContext) {
                        loadContext.title = context.getString(R.string.error_occurred)
                        loadContext.errors.add("The give file does not exist!")
                    }
                    return
                }
                this.file = file
                // the tiles are in the file: the layer works offline
                offline = true

                //open the database
                this@MBTilesTCInfo.database?.close()
                this@MBTilesTCInfo.database = SQLiteDatabase.openDatabase(file.absolutePath, null,
                        SQLiteDatabase.OPEN_READONLY)
                // Reads the property just assigned, so the !! holds unless openDatabase returned
                // null.
                val tci = MBTilesTileInfo(database!!)
                this@MBTilesTCInfo.tileCacheInfo = tci
                // The file's own bounds win, otherwise the default bounds; the same value goes
                // into both bounds and bounds2.
                val gr2 = if (null != tci.bounds) tci.bounds else tci.defaultBounds
                this.bounds = gr2
                this.bounds2 = gr2
            } else {
                //take care of the load context
                if (null != loadContext) {
                    loadContext.title = context.getString(R.string.error_occurred)
                    loadContext.errors.add("The file is null")
                }
            }
        }
    }
}
