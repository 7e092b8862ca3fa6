package unnamed

import android.content.Context

/** A route calculation service (the online routing provider). */
interface RouteService {
    /** Prepares the service; [onReady] runs once it can calculate. */
    fun initialize(context: Context, onReady: () -> Unit)

    /** Names of the routing profiles (walk, bike, car ...). */
    suspend fun loadProfiles(): List<String>

    /** A route through [points] (a round trip of [roundTripDistance] m from one point). */
    suspend fun calculate(context: Context, profile: Int, points: List<GeoPoint>, roundTripDistance: Long): RouteResult
}

/** Makes the route service of the app. */
fun interface RouteServiceFactory {
    fun createRouteService(context: Context): RouteService?
}

/** The route services the build has; the routing provider registers its factory here. */
object RouteServiceRegistry {
    @JvmStatic
    var factory: RouteServiceFactory? = null

    @JvmStatic
    fun getFactory(context: Context): RouteServiceFactory? = factory
}
