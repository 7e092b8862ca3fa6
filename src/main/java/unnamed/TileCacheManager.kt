package unnamed

import com.miberen.mapapp.TiledMapLayer
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The tile cache on disk: tiles lie under the cache root at the layer's tile path
 * (`tilecache/<cache>/<z>/<x>/<y><ext>`) and are downloaded from the layer's tile URL.
 */
class TileCacheManager private constructor() {

    fun getTileFile(cacheRoot: File, layer: TiledMapLayer, x: Long, y: Long, z: Int): File? =
            layer.getTilePath(x, y, z)?.let { File(cacheRoot, it) }

    /**
     * @return the bytes of the URL, or null if the server answers other than 200 or fails.
     */
    fun download(url: String): ByteArray? = try {
        fetch(url)
    } catch (e: IOException) {
        null
    }

    /** The bytes of the URL; throws when the server fails or answers other than 200. */
    fun fetch(url: String): ByteArray {
        val con = URL(url).openConnection() as HttpURLConnection
        con.connectTimeout = 10000
        con.readTimeout = 20000
        con.setRequestProperty("User-Agent", USER_AGENT)
        try {
            if (con.responseCode != 200) throw IOException("HTTP ${con.responseCode} ${con.responseMessage}")
            return con.inputStream.use { it.readBytes() }
        } finally {
            con.disconnect()
        }
    }

    fun store(file: File, bytes: ByteArray) {
        try {
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            tmp.writeBytes(bytes)
            tmp.renameTo(file)
        } catch (e: IOException) {
            // a tile that can't be stored is downloaded again next time
        }
    }

    companion object {
        const val USER_AGENT = "MallorcaTopoMaps"

        @JvmStatic
        val instance: TileCacheManager by lazy { TileCacheManager() }
    }
}
