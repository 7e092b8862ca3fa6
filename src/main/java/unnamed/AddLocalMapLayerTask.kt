/*
 * Registers a local vector map file as a new user-defined layer and returns that layer as read
 * back from the layer database. run first deletes the source file of the layer now shown in the
 * activity's map preview. It then initializes the tile cache info with the file and the default
 * render config, which has to happen before the info's render config and image extension are read.
 * These values, the constructor arguments and fixed settings go into one row of the layers table,
 * and the layer manager then loads that row back by its id.
 */
package unnamed

import android.content.ContentValues
import android.provider.BaseColumns

import com.miberen.mapapp.AddLocalRenderedMapActivity
import com.miberen.mapapp.FreemiumMapAppSpecifics5
import com.miberen.mapapp.InitializerFactory
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo

import java.io.File
import java.io.IOException
import java.util.UUID
import manager.LayerManager
import unnamed.MapInfo

import org.json.JSONException

internal class AddLocalMapLayerTask(
    private val minZoom: Int,
    private val maxZoom: Int,
    private val activity: AddLocalRenderedMapActivity,
    private val info: MapsforgeTileCacheInfo,
    private val file: File,
    private val layerLabel: String,
    private val lcName: String
) {

    suspend fun run(): MapInfo? {
        // remove current vector map source
        val currVCTRMapChannelId = activity.mapPreviewFragment.getMapView().tiledMapLayer
        // A null result or a missing file skips the deletion; the deletion runs before the insert,
        // so the old file is gone even if the insert fails.
        val oldFsl = AppGlobals.getLayerSourceFile(activity.applicationContext, currVCTRMapChannelId)
        if (oldFsl?.exists() == true) {
            try {
                FileCopier.delete(oldFsl)
            } catch (e: IOException) {
                // ignored, the new layer is added anyway
            }
        }

        val ctx = activity.applicationContext
        val appSpecifics = InitializerFactory.getSpecifics(ctx)
        val layerDB = FreemiumMapAppSpecifics5.getLayerDatabase(ctx) as LayerManager

        info.initialize(ctx, file, appSpecifics.getDefaultRenderConfig(ctx))

        // get the serialization string for the renderconfig (JSON-String)
        val renderConfig = info.renderConfig
        // If building the JSON throws JSONException, the string is null and the renderConfigJSON
        // column is left out of the row, but the layer is still inserted.
        val renderConfigJSONStr = try {
            val json = (renderConfig.style as JSONConvertible).toJSON()
            json.put("textscale", renderConfig.textScale)
            json.toString()
        } catch (e: JSONException) {
            null
        }

        val imgExt = info.imageExtension ?: ""
        val tlBounds = activity.bounds

        val values = ContentValues()
        values.put("class", MapsforgeTileCacheInfo::class.java.name)
        values.put("vctrmap_src_fpath", file.absolutePath)
        values.put("user_defined", 1)
        values.put("label", layerLabel)
        values.put("lc_name", lcName)
        values.put("img_ext", imgExt)

        values.put("min_zoom", minZoom)
        values.put("max_zoom", maxZoom)
        values.put("tilesize", 256)
        values.put("cache_intern", 0)
        values.put("bulkdownload", 1)
        values.put("offline", 1)
        values.put("category", "Local")
        values.put("uuid", UUID.randomUUID().toString())
        tlBounds?.let {
            values.put("bbox", it.toBBoxString())
        }
        renderConfigJSONStr?.let {
            values.put("renderConfigJSON", it)
        }

        val newId = layerDB.db.insert("layers", BaseColumns._ID, values)
        // An id of -1 is treated as a failed insert and gives null; otherwise the row is queried
        // by its _ID, and an empty result also gives null.
        return if (newId != -1L) {
            val tmpList = layerDB.getLayers(
                "${BaseColumns._ID}=?",
                arrayOf(newId.toString()),
                "${BaseColumns._ID} ASC"
            )
            if (tmpList.isNotEmpty()) tmpList.first() else null
        } else null
    }
}
