package unnamed

import org.json.JSONObject
import org.mapsforge.map.rendertheme.ExternalRenderTheme
import org.mapsforge.map.rendertheme.XmlRenderTheme
import java.io.File

/**
 * Reads the render theme named in a map's style JSON (`theme`: path of a mapsforge XML theme).
 */
object RenderThemeJson {

    /**
     * @return the theme, or null if the style names none or the file is missing.
     */
    @JvmStatic
    fun parseSource(json: JSONObject): XmlRenderTheme? {
        val path = json.optString("theme", "")
        if (path.isEmpty()) return null
        val file = File(path)
        return if (file.isFile) ExternalRenderTheme(file) else null
    }
}
