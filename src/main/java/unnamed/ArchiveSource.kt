package unnamed

/**
 * What was read from a map file the user adds: its description ([info]) and whether reading
 * worked ([status]).
 */
class ArchiveSource(val kind: Int) {
    var info: Any? = null
    var status: TileCacheStatus? = null

    // An offline archive (kind 0) is described by its MBTiles metadata.
    private val archiveInfo: MBTilesTileInfo? get() = info as? MBTilesTileInfo

    fun getMinZoom(): Int = archiveInfo?.minZoom ?: 0

    fun getMaxZoom(): Int = archiveInfo?.maxZoom ?: 0

    fun getName(): String? = archiveInfo?.name

    fun getFormat(): String? = archiveInfo?.format

    /** The one zoom level of an archive holding a single level, else -1. */
    fun getFixedZoom(): Int = if (archiveInfo != null && getMinZoom() == getMaxZoom()) getMinZoom() else -1

    /** The archive's bounds (the whole world when its metadata gives none), or null. */
    fun open(): BoundingBox? = archiveInfo?.let { it.bounds ?: it.defaultBounds }
}
