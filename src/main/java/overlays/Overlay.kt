package overlays

import android.graphics.Canvas

/** A style sample a [com.miberen.mapapp.prefs.StylePreviewView] draws over its checkerboard. */
interface Overlay {
    fun draw(canvas: Canvas)
}
