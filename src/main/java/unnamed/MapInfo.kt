package unnamed

/**
 * A row of the layers table as the layer chooser lists it (a base map or a tiled overlay).
 */
class MapInfo(val id: Long, val label: String, val category: String?, val status: MapStatus) {
    override fun toString(): String = label
}
