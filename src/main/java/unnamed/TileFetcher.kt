package unnamed

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

/** Downloads the tiles under points from a tile source (a test of the source). */
object TileFetcher {

    /** Fetches the tile of each point at [zoom]; throws IOException when one can't be loaded. */
    @JvmStatic
    fun fetch(config: TileSourceConfig, context: Context, source: TileSource, points: List<GeoPoint>, zoom: Int, useCache: Boolean) {
        val n = 1L shl zoom
        for (p in points) {
            val x = floor((p.longitude + 180.0) / 360.0 * n).toLong().coerceIn(0, n - 1)
            val latRad = p.latitude * PI / 180.0
            val y = floor((1.0 - ln(tan(latRad) + 1.0 / kotlin.math.cos(latRad)) / PI) / 2.0 * n).toLong().coerceIn(0, n - 1)
            val url = source.getTileUrl(x, y, zoom) ?: throw IOException("no tile url")
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.useCaches = useCache
            try {
                if (conn.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP " + conn.responseCode)
                conn.inputStream.use { it.readBytes() }
            } finally {
                conn.disconnect()
            }
        }
    }
}
