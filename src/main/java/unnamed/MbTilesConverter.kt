package unnamed

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * The map-to-MBTiles conversion server: [api] holds the HTTP client that CoroutineTaskRunner
 * kind 3 uploads with and polls through. The client sends the server's fixed address to the
 * setting `mapapp.convertserver` when it is set (TileServerAddress).
 */
class MbTilesConverter(@JvmField val api: Api = Api()) {

    class Api(
        @JvmField val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val url = TileServerAddress.resolve(request.url().toString(), TileServerAddress.CONVERT_PROPERTY)
            chain.proceed(request.newBuilder().url(url).build())
        }).build(),
    )
}
