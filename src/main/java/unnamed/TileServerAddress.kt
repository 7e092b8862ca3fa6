package unnamed

/**
 * The one setting that points the layers' tile servers at a stand-in: the system property
 * `mapapp.tileserver` (e.g. `http://127.0.0.1:8089`). When it is set, a server address keeps its
 * path and query and is sent to the stand-in with the original host as first path segment:
 * `https://tile.openstreetmap.org/1/0/0.png` becomes `http://127.0.0.1:8089/tile.openstreetmap.org/1/0/0.png`.
 * Unset, the real address is used. The map-to-MBTiles conversion server has its own setting,
 * `mapapp.convertserver`, read the same way.
 */
object TileServerAddress {

    const val PROPERTY = "mapapp.tileserver"
    const val CONVERT_PROPERTY = "mapapp.convertserver"

    @JvmStatic
    @JvmOverloads
    fun resolve(url: String, property: String = PROPERTY): String {
        val base = System.getProperty(property)
        if (base.isNullOrEmpty()) return url
        val start = url.indexOf("://")
        if (start < 0) return url
        return base.trimEnd('/') + "/" + url.substring(start + 3)
    }
}
