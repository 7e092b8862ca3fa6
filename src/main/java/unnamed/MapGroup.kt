package unnamed

/**
 * A group of the layer chooser's expandable list, at [groupPosition].
 */
class MapGroup(val title: String, val children: List<MapInfo>, val groupPosition: Int)
