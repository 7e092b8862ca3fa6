package unnamed

import org.json.JSONObject
import org.mapsforge.map.rendertheme.XmlRenderTheme

/**
 * Reads the render theme named in a map's style JSON (`theme`: a mapsforge theme name when
 * `asset` is set, else the path of an XML theme file).
 */
object RenderThemeJson {

    /**
     * @return the theme, or null if the style names none or the file is missing.
     */
    @JvmStatic
    fun parseSource(json: JSONObject): XmlRenderTheme? = fromJson(json)?.toTheme()

    /** The theme source the JSON names; null when it names none or the file is missing. */
    @JvmStatic
    fun fromJson(json: JSONObject): RenderThemeSource? {
        val path = json.optString("theme", "")
        if (path.isEmpty()) return null
        val asset = json.optBoolean("asset", false)
        if (!asset && !java.io.File(path).isFile) return null
        return RenderThemeSource(path, asset, !asset, if (asset) null else java.io.File(path).parentFile)
    }
}
