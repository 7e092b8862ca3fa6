package unnamed

import com.miberen.mapapp.TiledMapLayer

/**
 * Config of a layer rendered from a local mapsforge file: the file, where its rendered tiles are
 * kept, and its style JSON.
 */
class LocalRenderedInitConfig(
        label: String,
        localCacheName: String?,
        minZoom: Int,
        maxZoom: Int,
        val path: String?,
        val archive: TileArchive?,
        val styleJson: String?
) : TiledMapLayer.InitConfig("", label, localCacheName, ".jpg", minZoom, maxZoom, 256, true, false)
