package unnamed

import android.content.Context
import org.mapsforge.map.rendertheme.XmlRenderTheme

/**
 * The render theme and text scale of a locally rendered map.
 */
class ThemeState(val context: Context, val kind: Int) {
    var textScale = 1f
    var renderTheme: XmlRenderTheme? = null
}
