/*
 * Tiled layer whose tiles come from a WMTS server. applyInitConfig takes the WmtsConfig, tile size
 * and archive from a WmtsInitConfig. The stored config then supplies the legend and the server
 * settings. The layer starts invalid and not failed. fetchTiles first checks the network, then
 * asks the server config repository for the tile bounding box and hands it to the callback on the
 * main dispatcher.
 */
package com.miberen.mapapp.layers

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.miberen.mapapp.TiledMapLayer
import unnamed.LogTags
import com.miberen.mapapp.TiledMapLayer.LoadCallback.LoadError
import com.miberen.mapapp.TiledMapLayer.InitConfig
import unnamed.InitResult
import unnamed.Legend
import unnamed.TileArchive
import unnamed.WmtsServerRepository
import unnamed.TileCallback
import unnamed.KeyFormat
import unnamed.WmtsConfig
import unnamed.WmtsInitConfig
import unnamed.WmtsLegend

/**
 * Custom WMTS tiled layer impl.
 *
 */
open class CustomWMTSTiledMapLayer : TiledMapLayer() {

    /** The WMTS configuration of this layer, also the source of its legend. */
    var config: WmtsConfig? = null

    @JvmField
    var tileCache: TileArchive? = null
    final override fun getTileCache(): TileArchive? = tileCache

    /**
     * Starting state before any init config or fetch.
     */
    init {
        invalid = true
        failed = false
    }

    final override fun getLegend(context: Context): List<Legend>? {
        // Without a config the legend comes from the base class.
        return config?.let { listOf(WmtsLegend(it.legendUrl, it.legendLabel)) } ?: super.getLegend(context)
    }

    /**
     * Not set in this class; while null, getTileUrl returns null for every tile.
     */
    var urlProvider: KeyFormat? = null
    /**
     * Tiles outside the valid range get no URL, so they are not requested.
     */
    final override fun getTileUrl(x: Long, y: Long, zoomLevel: Int): String? {
        return if (isTileValid(zoomLevel, x, y)) {
            urlProvider?.getUrl(zoomLevel, x, y)
        } else null
    }

    final override fun applyInitConfig(context: Context, initConfig: InitConfig, result: InitResult?) {
        if (initConfig is WmtsInitConfig) {
            // Base setup runs only for a WmtsInitConfig; other types skip it entirely.
            super.applyInitConfig(context, initConfig, result)

            val wc = initConfig.wmtsConfig

            config = wc
            tileSize = initConfig.tileSize

            tileCache = wc.tileCache
            return
        }

        // For other config types only this log happens; config and tileCache keep their previous
        // values.
        LogTags.logError("initConfig must be of type WMSTCInitConfig!!")
    }

    final override fun fetchTiles(context: Context, cb: TileCallback) {
        // Without a network the layer is marked failed and the callback gets a retryable
        // no-network error; no fetch starts.
        if (!WmtsServerRepository.isNetworkAvailable(context)) {
            failed = true
            cb.onError(this, LoadError.ERR_NO_NETWORK_RETRY, null)
            return
        }

        // Without a config this returns without calling the callback at all.
        val serverConfig = config ?: return

        // The bounding box fetch runs in a coroutine, and onFetchCompleted is then called on the
        // main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val bbox = serverConfig.run {
                serverConfigRepo.fetchServerTileBoundingBox(serverConfig, invalidateECache)
            }

            cb.onFetchCompleted(this@CustomWMTSTiledMapLayer, bbox)
        }
    }
}
