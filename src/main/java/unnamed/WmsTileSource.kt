/*
 * Builds a WMS GetMap URL for one 256-pixel tile by turning tile x, y and zoom into a web-mercator
 * bounding box. The config then supplies the address, version, layers, styles, EPSG code and
 * format, and the version picks CRS or SRS.
 */
package unnamed

import java.net.URLEncoder

/**
 * Tile URLs as WMS GetMap requests of the tile's web-mercator box (EPSG:3857).
 */
class WmsTileSource(val config: WmsConfig) : TileSource {

    override fun getTileUrl(tileX: Long, tileY: Long, zoom: Int): String? {
        // Tile side in metres is the world width over 2^zoom; at zoom 1 each tile spans half the
        // world, about 20037508 m.
        val res = WORLD_SIZE / (1L shl zoom)
        val minX = -WORLD_SIZE / 2 + tileX * res
        val maxY = WORLD_SIZE / 2 - tileY * res
        val crs = if (config.version == WmsVersion.V1_3_0) "CRS" else "SRS"
        val sep = if (config.url.contains('?')) "&" else "?"
        return TileServerAddress.resolve(config.url) + sep +
                "SERVICE=WMS&VERSION=${config.version.version}&REQUEST=GetMap" +
                "&LAYERS=${enc(config.layers)}&STYLES=${enc(config.styles)}&$crs=EPSG:${config.epsg}" +
                "&BBOX=$minX,${maxY - res},${minX + res},$maxY&WIDTH=256&HEIGHT=256" +
                "&FORMAT=${enc(config.format)}&TRANSPARENT=TRUE"
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    companion object {
        /** Width of the web-mercator world in metres. */
        const val WORLD_SIZE = 2 * Math.PI * 6378137.0
    }
}
