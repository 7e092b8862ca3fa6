package unnamed

/** Centre of a map file, filled in while the file is read. */
class MapCenter {
    @JvmField var lat = 0.0
    @JvmField var lon = 0.0
}
