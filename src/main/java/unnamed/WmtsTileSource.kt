/*
 * Builds the URL of one WMTS tile from the layer's parsed capabilities. A ResourceURL template for
 * the configured format is filled in when one exists. Otherwise a KVP GetTile query goes on the
 * capabilities' GetTile address, and with neither there is no URL.
 */
package unnamed

import java.net.URLEncoder

/**
 * Tile URLs of a WMTS layer: the layer's ResourceURL template for the format, else a KVP GetTile
 * request.
 */
class WmtsTileSource(val config: WmtsConfig) : TileSource {

    override fun getTileUrl(tileX: Long, tileY: Long, zoom: Int): String? {
        val caps = config.capabilities
        // The zoom indexes the matrix set's identifier list; for an unknown set or a zoom past its
        // end, the zoom number itself is used, so zoom 3 gives "3".
        val matrix = caps.matrixIds[config.tileMatrixSet]?.getOrNull(zoom) ?: zoom.toString()
        val template = caps.templates[config.layer]?.get(config.format)
        if (template != null) {
            return template.replace("{TileMatrixSet}", config.tileMatrixSet)
                    .replace("{TileMatrix}", matrix)
                    .replace("{TileRow}", tileY.toString())
                    .replace("{TileCol}", tileX.toString())
                    .replace("{Style}", config.style)
        }
        val base = caps.getTileUrl ?: return null
        // No separator is added when the address already ends in '?' or '&'.
        val sep = if (base.endsWith("?") || base.endsWith("&")) "" else if (base.contains('?')) "&" else "?"
        return base + sep + "SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=" + enc(config.layer) +
                "&STYLE=" + enc(config.style) + "&TILEMATRIXSET=" + enc(config.tileMatrixSet) +
                "&TILEMATRIX=" + enc(matrix) + "&TILEROW=" + tileY + "&TILECOL=" + tileX + "&FORMAT=" + enc(config.format)
    }

    private fun enc(value: String): String {
        return URLEncoder.encode(value, "UTF-8")
    }
}
