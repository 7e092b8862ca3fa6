package unnamed

import android.content.Context
import org.json.JSONObject
import org.mapsforge.map.rendertheme.XmlRenderTheme

/**
 * The render theme and text scale of a locally rendered map.
 */
class ThemeState(val context: Context, val kind: Int) : JSONConvertible {
    var textScale = 1f
    var renderTheme: XmlRenderTheme? = null

    /** The style part that is stored with the layer (renderConfigJSON). */
    val style: JSONConvertible
        get() = this

    /** The stored style; the text scale is added by the caller. */
    override fun toJSON(): JSONObject = JSONObject()
}
