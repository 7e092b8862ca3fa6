package unnamed

import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo

/**
 * Passes a render-config change of the layer on to its listener (kind 17: the theme or text scale
 * changed, the listener gets the theme's label as suffix).
 */
class ConfigCallback(private val info: MapsforgeTileCacheInfo, private val kind: Int) {

    fun onChanged(suffix: String?) {
        if (kind == 17) {
            info.configListener?.onThemeChanged(info.renderConfig.context, suffix)
        }
    }
}
