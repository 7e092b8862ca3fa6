package unnamed

import android.content.Context
import android.location.Geocoder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import util.CacheChecks

/**
 * The plain device checks of the system-check screen, by [whatToCheck]: 0 the map server answers,
 * 1 battery optimisation is off for the app, 2 the cache root is writable, 3 the platform geocoder
 * (offline search) is present, 4 a network is connected, 5 the projections the app shows are known,
 * 6 the device time matches the server's.
 */
class SimpleSystemCheck(
    context: Context,
    label: CheckLabel,
    val msgChecking: String? = null,
    val whatToCheck: Int
) : SystemCheck(context, label) {

    override fun runCheck(f: FragmentActivity, target: File): SystemCheckResult {
        val ok = when (whatToCheck) {
            0 -> openServer().use { it.responseCode in 200..399 }
            1 -> (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .isIgnoringBatteryOptimizations(context.packageName)
            2 -> {
                label = CheckLabel(target.absolutePath)
                CacheChecks.isWritable(target)
            }
            3 -> Geocoder.isPresent()
            4 -> {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.getNetworkCapabilities(cm.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }
            5 -> PROJECTIONS.all { Proj4Helper.getDefinition(it) != null }
            6 -> openServer().use {
                val diff = Math.abs(it.date - System.currentTimeMillis())
                label = CheckLabel("${diff / 1000} s")
                it.date != 0L && diff < MAX_TIME_DIFF
            }
            else -> false
        }
        return if (ok) SystemCheckResult.Ok else SystemCheckResult.Error
    }

    private fun openServer(): HttpURLConnection {
        val conn = URL(TileServerAddress.resolve(SERVER)).openConnection() as HttpURLConnection
        conn.requestMethod = "HEAD"
        conn.connectTimeout = 10000
        conn.readTimeout = 10000
        return conn
    }

    private inline fun <T> HttpURLConnection.use(block: (HttpURLConnection) -> T): T =
        try { block(this) } finally { disconnect() }

    companion object {
        /** The server of the connection and time checks (the default map's tile server). */
        const val SERVER = "https://tile.openstreetmap.org/"

        /** Device and server time may differ by two minutes. */
        const val MAX_TIME_DIFF = 120_000L

        /** WGS84, web mercator and UTM 31N (Mallorca). */
        private val PROJECTIONS = intArrayOf(4326, 3857, 32631)
    }
}
