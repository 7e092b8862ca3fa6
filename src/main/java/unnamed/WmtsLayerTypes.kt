package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.miberen.mapapp.TiledMapLayer

/** A legend entry of a layer. */
open class Legend(val label: String?)

/** The legend of a WMTS layer: an image at [url]. */
class WmtsLegend(val url: String?, label: String?) : Legend(label)

/** Answers a layer's fetch from its server. */
interface TileCallback {
    fun onError(layer: TiledMapLayer, error: TiledMapLayer.LoadCallback.LoadError, message: String?)
    fun onFetchCompleted(layer: TiledMapLayer, bbox: BoundingBox?)
}

/** Config of a user WMTS layer: the base settings and the WMTS layer it shows. */
class WmtsInitConfig(baseUrl: String, label: String, minZoom: Int, maxZoom: Int, tileSize: Int, val wmtsConfig: WmtsConfig) :
    TiledMapLayer.InitConfig(baseUrl, label, null, ".png", minZoom, maxZoom, tileSize, false, false)

/** What the app asks of a WMTS server beyond tiles. */
class WmtsServerRepository {

    /** The area the server's tiles cover; the capabilities read here carry none. */
    suspend fun fetchServerTileBoundingBox(config: WmtsConfig, invalidateCache: Boolean): BoundingBox? = null

    companion object {
        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    }
}
