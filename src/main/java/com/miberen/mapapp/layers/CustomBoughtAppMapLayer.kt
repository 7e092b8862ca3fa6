/*
 * Serves tiles of a purchased offline map kept in a read-only SQLite file. applyInitConfig reads
 * the SKU and an optional legend URL from the config's JSON extra, opens the database and builds
 * an archive from it. That archive becomes both the tile cache and the URL provider. Only when all
 * of this succeeds is ready set; createTile then returns BoughtTile objects for valid coordinates
 * and placeholders for the rest. Setup failures are written to the optional InitResult and leave
 * the layer not ready.
 */
package com.miberen.mapapp.layers

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import unnamed.BaseTileLayer
import unnamed.BoughtTile
import unnamed.ErrorFormatter
import unnamed.FileInitConfig
import unnamed.InitConfig
import unnamed.InitResult
import unnamed.JsonHelper
import unnamed.Legend
import unnamed.PlaceholderTile
import unnamed.SqliteArchive
import unnamed.Tile
import unnamed.TileRequest
import unnamed.UrlLegend
import java.io.File
import org.json.JSONObject

/**
 * A tile layer that displays in-app purchased offline maps.
 *
 */
class CustomBoughtAppMapLayer : BaseTileLayer() {

    /**
     * the digital good's SKU
     */
    var sku: String = ""

    /**
     * Null means getLegend returns null, so the layer shows no legend.
     */
    var legendUrl: String? = null

    var dbFile: File? = null

    var database: SQLiteDatabase? = null

    /** Is the layer really ready: can return bought map tiles? */
    var ready = false

    /**
     * Returns null while the layer is invalid, not yet ready, or has no context.
     */
    override fun createTile(request: TileRequest): Tile? {
        if (invalid || !ready) return null

        context?.also { ctx ->
            val validTile = isTileValid(request.zoom, request.x, request.y)
            // Coordinates outside the valid tile range get a placeholder instead of null, so the
            // map still draws something there.
            if (!validTile) return PlaceholderTile(ctx, request, name)

            return BoughtTile(this, ctx, request, name, sku)
        }
        return null
    }

    override fun getLegend(context: Context): List<Legend>? {
        legendUrl?.also {
            return listOf(UrlLegend(it))
        }

        return null
    }

    override fun applyInitConfig(context: Context, initConfig: InitConfig, result: InitResult?) {
        // Base setup runs first, whatever the config type.
        super.applyInitConfig(context, initConfig, result)

        // Other config types get only the base setup, so ready stays false and createTile keeps
        // returning null.
        if (initConfig is FileInitConfig) {
            val extra = initConfig.extra
            if (extra == null) {
                result?.status = "An error occurred"
                result?.messages?.add("The layer has no fitting extra !")
                result?.details?.set("layer_class_name", CustomBoughtAppMapLayer::class.java.name)
                return
            }

            try {
                val jsonObj = JSONObject(extra)

                // getString throws when "sku" is missing; the outer catch turns that into an error
                // in the result.
                sku = jsonObj.getString("sku")
                legendUrl = JsonHelper.getStringOrNull("legendUrl", jsonObj)

                dbFile = File(initConfig.path)
                if (dbFile?.exists() == true) {
                    val db = SQLiteDatabase.openDatabase(dbFile?.absolutePath!!, null, SQLiteDatabase.OPEN_READONLY)
                    database = db
                    // If building the archive fails, the database is closed and cleared before
                    // rethrowing, so no open handle stays on the layer; the outer catch reports
                    // the error.
                    val cache = try {
                        SqliteArchive(db).archive
                    } catch (e: Exception) {
                        db.close()
                        database = null
                        throw e
                    }
                    tileCache = cache
                    urlProvider = cache
                    ready = true
                } else {
                    result?.status = "An error occurred"
                    result?.messages?.add("The given file does not exist!")
                    result?.details?.set("layer_class_name", CustomBoughtAppMapLayer::class.java.name)
                    return
                }
            } catch (e: Exception) {
                // With a null result the failure is dropped silently and the layer simply stays
                // not ready.
                result?.also { r ->
                    val msg = ErrorFormatter.message(e, context)
                    r.status = "An error occurred"
                    r.messages.add(msg)
                    r.details["layer_class_name"] = CustomBoughtAppMapLayer::class.java.name
                }
                return
            }
        }
    }

}
