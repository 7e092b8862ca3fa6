/*
 * Supplies the app-specific settings to FreemiumMapAppSpecifics5: a lazily built ad configuration,
 * the billing connection, the market URI, database version 11 and the main activity class. The two
 * class arrays are what populateLayers instantiates and inserts, base layers with overlay 0 and
 * then overlays with overlay 1, in array order. getTileCacheClass maps two string keys to layer
 * classes.
 */
package com.miberen.mapapp

import android.app.Application
import android.content.Context
import android.net.Uri
import com.miberen.mallorca.R
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdConfig
import unnamed.BillingConnection
import unnamed.BillingConnectionHolder
import unnamed.ExternalAppSpec

/**
 * MallorcaMapApp specific implementation.
 */
class MallorcaMapAppSpecifics : FreemiumMapAppSpecifics5() {

    /**
     * Volatile so the fast path outside the lock sees an AdConfig that another thread fully set
     * up.
     */
    @Volatile
    private var adConfig: AdConfig? = null

    override fun getAdConfig(context: Context): AdConfig {
        val adConfig = adConfig
        if (adConfig != null) return adConfig

        return synchronized(this) {
            // The second check inside the lock keeps two racing threads from building two
            // configurations.
            this@MallorcaMapAppSpecifics.adConfig?.let { return@synchronized it }
            val intaId = context.getString(R.string.ad_id_banner)
            val interstitialId = context.getString(R.string.ad_id_interstitial)
            val ex = AdConfig()
            ex.bannerId = intaId
            ex.interstitialId = interstitialId
            ex.extras = HashMap()

            CoroutineScope(Dispatchers.IO).launch {
            }

            this@MallorcaMapAppSpecifics.adConfig = ex
            ex
        }
    }

    /**
     * Throws ClassCastException if the holder does not return a BillingConnection.
     */
    override fun getLicenseCheck(application: Application): BillingConnection {
        return BillingConnectionHolder.getInstance(application) as BillingConnection
    }

    override fun getMarketUri(): Uri {
        return Uri.parse("market://details?id=YOUR_APP_ID")
    }

    /**
     * upgradeLayers rebuilds the predefined layers only when the old version is below this value
     * and the new one reaches it; old 10 and new 11 rebuild, old 11 does nothing, so list changes
     * take effect on upgrade only when this number is raised.
     */
    override fun getDbVersion(): Int {
        return 11
    }

    override fun getMapActivityClass(): Class<*> {
        return MallorcaMapsActivity::class.java
    }

    /**
     * Each class needs a no-argument constructor and must be a TiledMapLayer, because instantiate
     * calls newInstance and casts.
     */
    override fun getTileCacheClasses(): Array<Class<*>> {
        return arrayOf(
                MallorcaMTNRasterTileCacheInfo::class.java,
                MallorcaAerialTileCacheInfo::class.java,
                AtlTileCacheInfo.AtlOSMMapnikTileCacheInfo::class.java,
                AtlTileCacheInfo.AtloMapsOSMOMTMapLayer::class.java,
                AtlTileCacheInfo.CyclosmTiledMapLayer::class.java,
                AtlTileCacheInfo.OpenTopoMapsTileCacheInfo::class.java,
                AtlEarthAtNightTileCacheInfo::class.java,
                AtlESRITileCacheInfo.ESTopoTC::class.java,
                AtlESRITileCacheInfo.ESStreetTC::class.java,
                AtlESRITileCacheInfo.ESSatTC::class.java,
                AtlGoogleTileCacheInfo.GRoadTC::class.java,
                AtlGoogleTileCacheInfo.GTerrTC::class.java,
                AtlGoogleTileCacheInfo.GSatTC::class.java,
                AtlBingTileCacheInfo.BRoadTC::class.java,
                AtlBingTileCacheInfo.BAerialTC::class.java
        )
    }

    /**
     * These are inserted after the base layers with overlay set to 1.
     */
    override fun getOverlayClasses(): Array<Class<*>>? {
        return arrayOf(
                SpainCatastralOverlay::class.java,
                AtlTileCacheInfo.AtlHillshadingOverlay::class.java,
                AtlTileCacheInfo.AtlContoursLinesV4Overlay::class.java,
                AtlTileCacheInfo.AtlOpenSeaMapTiledOverlayCacheInfo::class.java,
                AtlTileCacheInfo.WaymarkedTrailsCyclingTiledOverlay::class.java,
                AtlTileCacheInfo.WaymarkedTrailsHikingTiledOverlay::class.java
        )
    }

    override fun getExternalApps(): List<ExternalAppSpec> {
        return listOf(ExternalAppSpec(1, "miberen_route_mediator", "Sample Route Planner"),
                ExternalAppSpec(0, "brouter_offline", "BRouter offline"))
    }

    /**
     * @return A class from the given parameter or 'null' if not class for the name could get found.
     */
    override fun getTileCacheClass(s: String): Class<*>? {
        // Any other key returns null.
        return when (s) {
            "tc.mpsfrg" -> MapsforgeTileCacheInfo::class.java
            "tc.mbtiles" -> MBTilesTCInfo::class.java
            else -> null
        }
    }
}
