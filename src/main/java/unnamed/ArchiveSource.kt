package unnamed

/**
 * What was read from a map file the user adds: its description ([info]) and whether reading
 * worked ([status]).
 */
class ArchiveSource(val kind: Int) {
    var info: Any? = null
    var status: TileCacheStatus? = null
}
