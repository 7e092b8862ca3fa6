package unnamed

import java.io.File

/**
 * An offline map archive (an MBTiles file at [path]) as the source of its layer: label [name],
 * zoom range from the archive's metadata.
 */
class ArchiveMapParams private constructor(path: String, info: MBTilesTileInfo, val bounds: BoundingBox, val id: String,
                                           name: String?, val format: String?, val flags: Int, val quality: Int) :
        MBTilesSourceInfo(name, info.minZoom, info.maxZoom, path) {

    constructor(path: String, bounds: BoundingBox, id: String, name: String?, format: String?, flags: Int, quality: Int) :
            this(path, MBTilesTileInfo(File(path)), bounds, id, name, format, flags, quality)
}
