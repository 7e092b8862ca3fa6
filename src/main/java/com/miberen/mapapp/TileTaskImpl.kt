package com.miberen.mapapp

import com.miberen.mapapp.mapsforge.MapsforgeRenderer
import com.miberen.mapapp.mapsforge.MapsforgeTileCacheInfo
import unnamed.TileCacheManager
import unnamed.TileCacheSource
import unnamed.TileRequest
import java.io.File

/**
 * Reads a tile from the tile cache, or downloads it from the layer's tile URL and stores it in
 * the cache when the layer keeps a cache; a failed download throws.
 */
class TileTaskImpl(tile: Tile) : TileTask(tile) {

    override fun load(cacheRoot: File?): ByteArray? {
        val layer = tile.layer
        // layers of a local tile store answer from it, out-of-bounds placeholders included
        if (layer is TileCacheSource) return layer.getTile(TileRequest(tile.x, tile.y, tile.z))?.getBytes()
        if (!layer.isInBounds(tile.z, tile.x, tile.y)) return null
        val cache = TileCacheManager.instance
        val file = cacheRoot?.let { cache.getTileFile(it, layer, tile.x, tile.y, tile.z) }
        if (file != null && file.isFile) return file.readBytes()
        if (layer is MapsforgeTileCacheInfo) {
            // rendered from the map file and kept in the cache
            val mapFile = layer.mapFile ?: return null
            val ctx = layer.appContext ?: return null
            val bytes = MapsforgeRenderer.render(ctx, layer, mapFile, layer.renderParams, tile.x, tile.y, tile.z, layer.tileSize) ?: return null
            if (file != null) cache.store(file, bytes)
            return bytes
        }
        if (layer.offline) return null
        val url = layer.getTileUrl(tile.x, tile.y, tile.z) ?: return null
        val bytes = cache.fetch(url)
        if (file != null && layer.isCacheIntern()) {
            cache.store(file, bytes)
        }
        return bytes
    }
}
