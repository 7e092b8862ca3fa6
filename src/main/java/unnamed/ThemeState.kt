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

    /** The theme chosen on the add screen; choosing one sets the theme the tiles are drawn with. */
    var selectedTheme: RenderThemeSource? = null
        set(value) {
            field = value
            renderTheme = value?.toTheme()
        }

    /** The chosen theme, as the spinner entries name it. */
    val theme: RenderThemeSource?
        get() = selectedTheme

    /** Told when the theme or text scale changes (the add screen's preview). */
    var callback: ConfigCallback? = null

    /** The spinners that edit this config. */
    var view: ThemeSpinnerController? = null

    /** Stores the chosen theme's key, when set. */
    var writer: PrefsWriter? = null

    /** The style part that is stored with the layer (renderConfigJSON). */
    val style: JSONConvertible
        get() = this

    /** Key of the chosen theme: its name or file path. */
    fun getThemeKey(): String? = selectedTheme?.path

    /** The chosen theme (read back by RenderThemeJson.parseSource); the caller adds the text scale. */
    override fun toJSON(): JSONObject = selectedTheme?.toJson() ?: JSONObject()
}
