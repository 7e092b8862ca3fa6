package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

/**
 * The address (reverse geocoder) and height servers of the point sheet. Their address comes from
 * the setting `mapapp.pointserver` (a base URL); unset, no lookup is made.
 */
object ServerRepository {

    const val PROPERTY = "mapapp.pointserver"

    class HeightRequestResult(@JvmField val height: Double) {
        fun getDisplayText(ctx: Context): String = UnitFormatter2.formatMetersOrFeet(height, null).format(ctx, DistanceUnit.NORMAL)
    }

    /** The place name at [p], or null. */
    suspend fun fetchAddress(ctx: Context, p: GeoPoint): String? = withContext(Dispatchers.IO) {
        try { get("address", p) } catch (e: Exception) { null }
    }

    /** Asks the height of [p]; the answer comes on the main thread. */
    fun fetchHeight(ctx: Context, p: GeoPoint, onResult: (HeightRequestResult) -> Unit, onError: (Exception) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val h = HeightRequestResult(get("height", p)!!.trim().toDouble())
                main.post { onResult(h) }
            } catch (e: Exception) {
                main.post { onError(e) }
            }
        }.start()
    }

    fun get(path: String, p: GeoPoint): String? {
        val base = System.getProperty(PROPERTY)
        if (base.isNullOrEmpty()) return null
        val c = URL(base.trimEnd('/') + "/" + path + "?lat=" + p.latitude + "&lon=" + p.longitude).openConnection() as HttpURLConnection
        try {
            return if (c.responseCode == 200) c.inputStream.bufferedReader().readText() else null
        } finally {
            c.disconnect()
        }
    }
}
