package com.miberen.mapapp

import unnamed.ThemeState
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.util.Log
import com.google.android.play.core.review.ReviewManagerFactory
import com.miberen.mapapp.TiledMapLayer
import kotlinx.coroutines.tasks.await
import manager.LayerManager
import unnamed.AdConfig
import unnamed.BillingConnection
import unnamed.ExternalAppSpec
import unnamed.LayerType
import unnamed.Proj4Helper
import unnamed.TileCacheManager

/**
 * Freemium version of the app's specifics.
 */
@Suppress("WeakerAccess")
abstract class FreemiumMapAppSpecifics5 : AppInitializer {

    var cachedTileCacheManager: TileCacheManager? = null

    var cachedProj4Helper: Proj4Helper? = null

    val freemium: Boolean = true

    abstract fun getLicenseCheck(application: Application): BillingConnection?

    /**
     * Requests and launches the in-app review flow.
     *
     * @return 'false' if the review flow failed.
     */
    open suspend fun requestReview(activity: Activity): Boolean {
        // Any failure while requesting or launching the review flow is logged and returns false
        // instead of propagating. True means launchFlow completed.
        return try {
            // Falls back to the activity itself when there is no application context. launchFlow
            // still gets the activity.
            val context = activity.applicationContext ?: activity
            val reviewClient = ReviewManagerFactory.create(context)
            val reviewInfo = reviewClient.requestReviewFlow().await()
            reviewClient.launchReviewFlow(activity, reviewInfo).await()
            true
        } catch (e: Exception) {
            // failures are ignored
            false
        }
    }

    fun getTileCacheSettings(context: Context): LayerManager {
        // Throws ClassCastException if the registry instance is not a LayerManager.
        return LayerManager.getInstance(context) as LayerManager
    }

    open fun getAdConfig(context: Context): AdConfig? {
        return null
    }

    /** Render settings of a newly added mapsforge map: default theme, text scale 1. */
    fun getDefaultRenderConfig(context: Context): ThemeState = ThemeState(context, 0)

    fun getTileCacheManager(context: Context): TileCacheManager {
        // Once a manager is stored, it is returned without taking the lock.
        cachedTileCacheManager?.let { return it }
        val manager: TileCacheManager
        synchronized(this) {
            manager = TileCacheManager.instance
            cachedTileCacheManager = manager
        }
        return manager
    }

    fun getProj4Helper(context: Context): Proj4Helper {
        // Once a helper is stored, it is returned without taking the lock.
        cachedProj4Helper?.let { return it }
        val helper: Proj4Helper
        synchronized(this) {
            helper = Proj4Helper.create()
            cachedProj4Helper = helper
        }
        return helper
    }

    /**
     * Returns a list of [ExternalAppSpec] definitions or 'null'.
     */
    open fun getExternalApps(): List<ExternalAppSpec>? {
        return null
    }

    /**
     * @return A class from the given parameter or 'null' if not class for the name could get found.
     */
    open fun getTileCacheClass(s: String): Class<*>? {
        return null
    }

    /**
     * Inserts the predefined layers and overlays and stores the layer meta data.
     *
     * @param database The database to work on.
     */
    fun populateLayers(context: Context, database: SQLiteDatabase, includeDeprecated: Boolean) {
        // All inserts run in one transaction. Any exception is logged and swallowed, so
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
        // call. When this runs inside upgradeLayers' transaction, Android then rolls back the
        // outer transaction too, including its delete.
        try {
            val tileCacheClasses = getTileCacheClasses()
            val cv = ContentValues()
            database.beginTransaction()
            for (clazz in tileCacheClasses) {
                //instantiate the tile cache instance
                val tci = instantiate(clazz)
                // Deprecated layers are inserted only when includeDeprecated is set. upgradeLayers
                // always passes true.
                if (includeDeprecated || tci.getLayerType() != LayerType.Deprecated) {
                    fillLayerValues(context, tci, cv)
                    //don't forget to set any overlay-related values
                    cv.put("overlay", 0)
                    database.insert("layers", "_id", cv)
                }
            }

            // A null overlay array just skips this step.
            val overlays = getOverlayClasses()
            if (overlays != null) {
                val cvOL = ContentValues()
                for (clazz in overlays) {
                    val tci = instantiate(clazz)
                    if (includeDeprecated || tci.getLayerType() != LayerType.Deprecated) {
                        fillLayerValues(context, tci, cvOL)
                        //don't forget to set any overlay-related values
                        cvOL.put("overlay", 1)
                        database.insert("layers", "_id", cvOL)
                    }
                }
            }

            // Each population adds one meta row with the version from getDbVersion and the insert
            // time in milliseconds.
            val cvMeta = ContentValues()
            cvMeta.put("version", getDbVersion())
            cvMeta.put("time", System.currentTimeMillis())
            database.insert("layers_meta", "_id", cvMeta)

            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.e("FreemiumMapAppSpecifics5", "Populating layers failed", e)
        } finally {
            database.endTransaction()
        }

    }

    /**
     * Fill a [ContentValues] object with the constant information.
     *
     * @param tci The [TiledMapLayer] to fill the content values from.
     * @param cv The [ContentValues] to store the values in.
     */
    fun fillLayerValues(context: Context, tci: TiledMapLayer, cv: ContentValues) {
        // The label is resolved against the application context.
        cv.put("label", tci.getLabel(context.applicationContext))
        // Drops any description left over in a reused ContentValues.
        cv.remove("desc")

        // upgradeLayers matches on this class name to restore the hidden flag, so renaming a layer
        // class loses that state.
        cv.put("class", tci.javaClass.name)

        //explicitly set user-defined to false!
        cv.put("user_defined", 0)

        // Booleans are stored as 0/1 integers.
        val v = if (tci.isCacheIntern()) 1 else 0
        cv.put("cache_intern", v)

        val v2 = if (tci.bulkDownload) 1 else 0
        cv.put("bulkdownload", v2)
        cv.put("min_zoom", tci.getMinZoom())
        cv.put("max_zoom", tci.getMaxZoom())

        // Every predefined layer is recorded with CRS code 3857, whatever the layer itself uses.
        cv.put("crs", 3857)

        cv.put("state", tci.getLayerType().code)

        cv.put("uuid", tci.getUuid())

        // The opacity column is written only for layers that support opacity.
        if (tci.supportsOpacity) {
            cv.put("opacity", tci.opacity)
        } else {
            cv.remove("opacity")
        }
    }

    /**
     * Recreates the predefined layers on an upgrade to the current layer version,
     * keeping the hidden state of the predefined layers.
     *
     * @param db The database to work on.
     */
    fun upgradeLayers(context: Context, db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        val dbVersion = getDbVersion()

        // Runs only when the upgrade crosses the layer version, i.e. oldVersion < dbVersion <=
        // newVersion. With dbVersion 11, upgrades 10→11 and 9→12 rebuild the layers. Upgrades
        // 11→12 and 9→10 do nothing.
        if (oldVersion >= dbVersion || newVersion < dbVersion) return

        try {
            // Must be read before the delete, which removes the rows that carry the hidden flag.
            val hiddenLayerClasses = getHiddenLayerClasses(db)
            db.beginTransaction()
            // Removes every row whose user_defined is not 1 and keeps user-defined layers.
            // populateLayers then re-inserts all predefined layers, deprecated ones included.
            db.delete("layers", "user_defined !=?", arrayOf("1"))
            populateLayers(context, db, true)

            // Restoring hidden flags is best effort. A failure is logged and the rebuilt layers
            // are still committed.
            if (hiddenLayerClasses.isNotEmpty()) {
                try {
                    val cv = ContentValues()
                    cv.put("hidden", 1)
                    for (clz in hiddenLayerClasses) {
                        db.update(
                                "layers",
                                cv,
                                "class=?",
                                arrayOf(clz)
                        )
                    }
                } catch (e: Exception) {
                    // failures are ignored
                }
            }
            db.setTransactionSuccessful()

        } finally {
            // There is no catch here, so an exception from the query or delete propagates after
            // the rollback.
            db.endTransaction()
        }
    }

    fun getHiddenLayerClasses(database: SQLiteDatabase): ArrayList<String> {
        // Empty when the query returns null or no predefined layer is hidden.
        val hiddenLayers = ArrayList<String>()
        database.query(
                "layers",
                arrayOf("_id", "class", "hidden", "user_defined"),
                "user_defined !=? AND hidden ==?",
                arrayOf("1", "1"),
                null,
                null,
                null
        )?.use { c ->
            while (c.moveToNext()) {
                hiddenLayers.add(c.getString(c.getColumnIndexOrThrow("class")))
            }
        }

        return hiddenLayers
    }

    abstract fun getMapActivityClass(): Class<*>

    override fun mainActivity(): Class<*> = getMapActivityClass()

    /** No ads consent SDK is asked here. */
    override fun getConsentManager(context: Context): AppInitializer.ConsentManager? = null

    /** Makes the projections and the tile cache once, off the main thread. */
    override fun initCore() {
        synchronized(this) {
            if (cachedProj4Helper == null) cachedProj4Helper = Proj4Helper.create()
            if (cachedTileCacheManager == null) cachedTileCacheManager = TileCacheManager.instance
        }
    }

    override fun cacheInitializers(activity: Activity): List<AppInitializer.CacheInitializer>? = null

    override fun postInit(context: Context) {}

    override fun resetIfNeeded() {}

    override fun initResultHolder(application: Application): InitResultHolder =
        InitResultHolder(getLicenseCheck(application))

    /**
     * @return The database version.
     */
    abstract fun getDbVersion(): Int

    /**
     * Returns the array of layer classes to insert.
     */
    abstract fun getTileCacheClasses(): Array<Class<*>>

    /**
     * Returns an array of overlay layer classes.
     *
     * @return The overlay class array or 'null'.
     */
    abstract fun getOverlayClasses(): Array<Class<*>>?

    /**
     * Return the [Uri] to call in order to connect to the market.
     */
    abstract fun getMarketUri(): Uri

    companion object {
        /**
         * Simple factory method that creates a new instance of the given class.
         */
        @JvmStatic
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun instantiate(clazz: Class<*>): TiledMapLayer = clazz.newInstance() as TiledMapLayer

        /** The layers database, under the names its callers use. */
        @JvmStatic
        fun getSettings(context: Context): LayerManager = LayerManager.getInstance(context)

        @JvmStatic
        fun getLayerRepository(context: Context): LayerManager = LayerManager.getInstance(context)

        @JvmStatic
        fun getLayerDatabase(context: Context): LayerManager = LayerManager.getInstance(context)
    }
}
