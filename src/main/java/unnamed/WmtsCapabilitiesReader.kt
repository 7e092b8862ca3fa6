package unnamed

import java.io.ByteArrayInputStream

/**
 * Downloads and reads a WMTS GetCapabilities document, trying up to [attempts] times.
 */
class WmtsCapabilitiesReader(val kind: Byte, val attempts: Int) {

    /**
     * @return the capabilities, or null if the server gave none.
     */
    fun readCapabilities(url: String): WmtsCapabilities? {
        val address = TileServerAddress.resolve(url)
        for (i in 0 until maxOf(1, attempts)) {
            val bytes = TileCacheManager.instance.download(address) ?: continue
            return WmtsCapabilities.parse(ByteArrayInputStream(bytes))
        }
        return null
    }
}
