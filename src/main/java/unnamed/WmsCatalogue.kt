package unnamed

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** A server of the WMS catalogue (entry "server" of the "wmsindex" list). */
class WmsServerInfo {
    var gcUrl: String? = null
    var region: String? = null
    var area: String? = null
    var title: String? = null
    var abstractText: String? = null
    var crs: String? = null
    var bbox: String? = null
    var formats: String? = null
}

/** The catalogue read in the background, or the error that stopped it. */
class CatalogueResult(val list: List<WmsServerInfo>?) {
    var error: Exception? = null
}

/** The text a GET request answered. */
class TextResponse(val code: Int, val body: String?)

/** A plain HTTP GET. */
class HttpRequest {
    var connectTimeout = 10000

    companion object {
        /** Fails with an IOException when there is no address or the server answers no 200. */
        @JvmStatic
        fun execute(request: HttpRequest, url: String?, flags: Int, mask: Int): TextResponse {
            if (url == null) throw IOException("no server address")
            val con = URL(url).openConnection() as HttpURLConnection
            con.connectTimeout = request.connectTimeout
            con.setRequestProperty("User-Agent", TileCacheManager.USER_AGENT)
            try {
                val code = con.responseCode
                if (code != 200) throw IOException("HTTP $code")
                return TextResponse(code, con.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8))
            } finally {
                con.disconnect()
            }
        }
    }
}

/**
 * The app's server addresses by number (11: the WMS catalogue). The first commit does not hold
 * them; an address is given by the system property `mapapp.url.<n>`.
 */
class UrlConfig {
    fun getUrl(index: Int): String? = System.getProperty("mapapp.url.$index")
}

/** Where the app's server addresses are read. */
class AppUrls {
    private val config = UrlConfig()

    fun getUrlConfig(context: Context): UrlConfig = config

    companion object {
        @JvmField
        val instance = AppUrls()
    }
}

/** Hands the loaded catalogue to its fragment on the main thread (kind 10). */
class KotlinLoader(
    private val result: CatalogueResult,
    private val fragment: Fragment,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val error = result.error
        if (error != null) {
            if (fragment.isAdded) Toast.makeText(fragment.requireContext(), error.message, Toast.LENGTH_LONG).show()
        } else {
            (fragment as WmsServerFragment).catalogue = result.list ?: emptyList()
        }
    }
}
