package com.miberen.mapapp.mapsforge

import android.content.Context
import android.graphics.Bitmap
import org.mapsforge.core.model.Tile
import org.mapsforge.map.android.graphics.AndroidGraphicFactory
import org.mapsforge.map.layer.labels.TileBasedLabelStore
import org.mapsforge.map.layer.renderer.DatabaseRenderer
import org.mapsforge.map.layer.renderer.RendererJob
import org.mapsforge.map.model.DisplayModel
import org.mapsforge.map.reader.MapFile
import org.mapsforge.map.rendertheme.internal.MapsforgeThemes
import org.mapsforge.map.rendertheme.rule.RenderThemeFuture
import unnamed.ThemeState
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.WeakHashMap

/**
 * Renders the tiles of a local mapsforge map file with the layer's render theme (the mapsforge
 * default theme when it has none) as JPEG images.
 */
object MapsforgeRenderer {

    private class State(val file: File, val xmlTheme: Any?, val mapFile: MapFile, val theme: RenderThemeFuture,
                        val displayModel: DisplayModel, val renderer: DatabaseRenderer)

    private val states = WeakHashMap<Any, State>()

    @JvmStatic
    @Synchronized
    fun render(context: Context, layer: Any, file: File, themeState: ThemeState?, x: Long, y: Long, z: Int, tileSize: Int): ByteArray? {
        AndroidGraphicFactory.createInstance(context.applicationContext)
        var state = states[layer]
        // a new file or theme (chosen on the add screen) starts over
        if (state == null || state.file != file || state.xmlTheme !== themeState?.renderTheme) {
            state?.mapFile?.close()
            val mapFile = MapFile(file)
            val displayModel = DisplayModel()
            displayModel.setFixedTileSize(tileSize)
            val theme = RenderThemeFuture(AndroidGraphicFactory.INSTANCE,
                    themeState?.renderTheme ?: MapsforgeThemes.DEFAULT, displayModel)
            theme.run()
            val renderer = DatabaseRenderer(mapFile, AndroidGraphicFactory.INSTANCE, null,
                    TileBasedLabelStore(64), true, false, null)
            state = State(file, themeState?.renderTheme, mapFile, theme, displayModel, renderer)
            states[layer] = state
        }
        val job = RendererJob(Tile(x.toInt(), y.toInt(), z.toByte(), tileSize), state.mapFile, state.theme,
                state.displayModel, themeState?.textScale ?: 1f, false, false)
        val tileBitmap = state.renderer.executeJob(job) ?: return null
        try {
            val out = ByteArrayOutputStream()
            AndroidGraphicFactory.getBitmap(tileBitmap).compress(Bitmap.CompressFormat.JPEG, 90, out)
            return out.toByteArray()
        } finally {
            tileBitmap.decrementRefCount()
        }
    }
}
