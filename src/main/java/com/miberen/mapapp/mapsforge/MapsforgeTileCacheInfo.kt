/*
 * Describes a layer rendered locally from a Mapsforge map file. It holds the map file, the tile
 * archive and the theme state (text scale and render theme) used for drawing. applyInitConfig
 * fills these from a LocalRenderedInitConfig, parsing the optional style JSON. initRendering goes
 * through applyInitConfig, while initialize only sets the file and fallback render settings for
 * the add screen. readMetadata opens the map file just long enough to read its info and reports
 * problems in the returned status instead of throwing. isOutdated compares file modification times
 * with cutoffTime.
 */
package com.miberen.mapapp.mapsforge

import android.content.Context
import unnamed.ArchiveSource
import unnamed.DisplayInfo
import unnamed.LogTags
import com.miberen.mapapp.TiledMapLayer.InitConfig
import unnamed.InitResult
import unnamed.LocalRenderedInitConfig
import unnamed.TileArchive
import unnamed.MapFileInfo
import org.mapsforge.map.reader.MapFile
import unnamed.MapSettings
import com.miberen.mapapp.TiledMapLayer
import unnamed.TileCacheStatus
import unnamed.RenderThemeJson
import unnamed.ThemeState
import unnamed.ThemeChangeListener
import unnamed.RenderedTileCacheConfig
import unnamed.Proj4Helper
import unnamed.TileInfoProvider
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class MapsforgeTileCacheInfo : TiledMapLayer(), TileInfoProvider, MapFileInfo {

    /**
     * The mapfile source
     */
    @JvmField
    var mapFile: File? = null
    override fun getMapFile(): File? = mapFile

    override var name: String? = null
        set(value) {
            field = value
        }


    /**
     * Files that are older than the given timestamp are regarded as "outdated".
     */
    var cutoffTime = 0L

    /**
     * Null until applyInitConfig or initialize sets it; renderConfig throws if read before that.
     */
    var renderParams: ThemeState? = null

    /** The render settings the add screen edits and stores with the layer. */
    val renderConfig: ThemeState
        get() = renderParams!!

    /** Image type of the rendered tiles. */
    val imageExtension: String?
        get() = fileExt

    /** Told when the render config changes (the add screen). */
    var configListener: ThemeChangeListener? = null

    /** Sets the layer up for the add screen's preview from the map file's config. */
    fun initRendering(context: Context, config: RenderedTileCacheConfig, result: InitResult?) {
        // No archive is passed, so tileCache ends up as TileArchive.DEFAULT.
        applyInitConfig(context, LocalRenderedInitConfig(config.label, config.cacheId, config.minZoom, config.maxZoom,
            config.path, null, config.styleJson), result)
        // Set after applyInitConfig, which does not touch bounds here.
        bounds = config.bounds
    }

    /** Sets the layer up for a map file being added, with the given render settings. */
    fun initialize(context: Context, file: File, defaults: ThemeState) {
        mapFile = file
        // Existing render settings win; defaults are used only when none are set yet.
        if (renderParams == null) renderParams = defaults
    }

    var settings: MapSettings? = null

    @JvmField
    var tileCache: TileArchive? = null
    override fun getTileCache(): TileArchive? = tileCache

    override val subdomains: Array<String>?
        get() = null

    /**
     * Always returns null; a missing map file only adds a log warning.
     */
    override fun getDisplayInfo(context: Context): DisplayInfo? {
        val msf = mapFile
        if (msf == null) {
            LogTags.logWarning("map file is null!!")
        }
        return null
    }

    override fun applyInitConfig(context: Context, initConfig: InitConfig, result: InitResult?) {
        super.applyInitConfig(context, initConfig, result)

        if (initConfig is LocalRenderedInitConfig) {
            // A null path leaves mapFile null and skips the missing-file warning below.
            val m = initConfig.path?.let { File(it) }
            mapFile = m
            // Falls back to TileArchive.DEFAULT when the config brings no archive.
            tileCache = initConfig.archive ?: TileArchive.DEFAULT
            // Marked valid even when the file is missing; that case only produces a warning.
            invalid = false

            // The warning is recorded only when a result object is supplied.
            if (result != null && m != null && !m.exists()) {
                val msg = "File ${mapFile?.absolutePath} could not be found!"
                result.status = "File not found"
                result.warnings.add(msg)
            }

            zoomOffset = 0

            // A fresh theme state replaces any earlier render params, including ones set through
            // initialize.
            val themeState = ThemeState(context, 0)
            initConfig.styleJson?.also { json ->
                try {
                    val jsonObject = JSONObject(json)
                    // Example: {"textscale":1.5} gives a text scale of 1.5f. JSON without
                    // "textscale" throws here, so the text scale becomes 1f and the render theme
                    // is never parsed.
                    themeState.textScale = jsonObject.getDouble("textscale").toFloat()

                    // A null parse result keeps the theme state's default render theme.
                    RenderThemeJson.parseSource(jsonObject)?.also {
                        themeState.renderTheme = it
                    }
                } catch (je: JSONException) {
                    themeState.textScale = 1f
                }
            }
            this.renderParams = themeState
            return
        }
        // Other config types get only the base setup; mapFile, tileCache and renderParams stay
        // unchanged.
        LogTags.logError("Init config must be of type LocalRenderedTCInitConfig !")

    }

    override fun isOutdated(context: Context, file: File): Boolean {
        // A cutoff of 0 turns the check off. Example: with cutoff 1000 and a file modified at 900,
        // the file is outdated. A missing file reports lastModified 0, so it counts as outdated
        // whenever the cutoff is positive.
        return cutoffTime > 0L && file.lastModified() < cutoffTime
    }

    /**
     * Never throws: any failure becomes a TileCacheStatus with false and the exception message.
     */
    override fun readMetadata(context: Context, file: File, helper: Proj4Helper): ArchiveSource {
        return ArchiveSource(1).apply {
            try {
                if (!file.isFile || !file.exists()) {
                    throw  IllegalArgumentException("Map file is not a file or does not exist !!")
                }
                val mapFileInfoBuilder = MapFile(file)
                // The finally block closes the MapFile even when reading its info throws.
                val fileTaggingInfo = try {
                    mapFileInfoBuilder.mapFileInfo
                } finally {
                    mapFileInfoBuilder.close()
                }

                info = fileTaggingInfo

                // Missing info gives a failed status naming the file path.
                status = if (fileTaggingInfo == null) {
                    TileCacheStatus(false, "File info can not be read: ${file.absolutePath}")
                } else {
                    TileCacheStatus()
                }
            } catch (e: Exception) {
                // The exception message may be null, so the status can carry no text.
                status = TileCacheStatus(false, e.message)
            }
        }
    }

}
