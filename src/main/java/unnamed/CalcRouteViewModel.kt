/*
 * Holds the state of a route calculation and runs it in a coroutine, publishing the outcome
 * through LiveData for the screen to observe. The route is calculated only once routeService is
 * set, a start point is known and onRouteServiceInitialized has marked the service ready. Changing
 * the round-trip distance asks for a new calculation under the same conditions.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** State of the route calculation on the map (CalcRouteFragment). */
class CalcRouteViewModel(application: Application) : AndroidViewModel(application) {
    val app: Application = application
    var preferences: SharedPreferences? = null

    var startPoint: GeoPoint? = null
    var endPoint: GeoPoint? = null
    var isRoundTrip = false
    /**
     * Used as the round-trip length only while isRoundTrip is true; otherwise 0 is passed to the
     * service.
     */
    var roundTripDistance = 10_000L
    var profile = 0

    var routeServiceFactory: RouteServiceFactory? = null
    var routeService: RouteService? = null
    private var serviceReady = false
    private var routeJob: Job? = null

    val startPointName = MutableLiveData<String?>()
    val endPointName = MutableLiveData<String?>()
    val errorMessage = MutableLiveData<String?>()
    val message = MutableLiveData<String?>()
    val profiles = MutableLiveData<List<String>>()
    val routeResult = MutableLiveData<RouteResult?>()
    val routeBBox = MutableLiveData<BoundingBox?>()
    val instructions = MutableLiveData<List<Instruction>?>()
    /** Share of each surface (m), shown while the surface section is open. */
    val surfaceSegments = MutableLiveData<Map<String, Double>?>()
    val roadClassSegments = MutableLiveData<Map<String, Double>?>()
    var showSurfaces = false
    var showRoadClasses = false

    /** The point's name, or its coordinates. */
    fun getPointLabel(point: GeoPoint): String =
        point.getExtra("name") as? String ?: CoordinateFormatter.create(app).formatCoordinates(app, point)

    fun onRouteServiceInitialized() {
        serviceReady = true
        startRouteTasks()
    }

    fun onRoundTripDistanceChanged(distance: Long) {
        roundTripDistance = distance
        startRouteTasks()
    }

    /** A new name of the start or end point from the name dialog ("startName"/"endName"). */
    fun onNameResult(code: String, bundle: Bundle) {
        // A bundle without a name, or a code other than the two handled, changes nothing.
        val name = bundle.getString("name") ?: return
        when (code) {
            "startName" -> startPointName.value = name
            "endName" -> endPointName.value = name
        }
    }

    fun showSurfaceSegments(show: Boolean) {
        showSurfaces = show
    }

    fun showRoadClassSegments(show: Boolean) {
        showRoadClasses = show
    }

    suspend fun loadRouteProfiles(service: RouteService) {
        profiles.value = service.loadProfiles()
    }

    suspend fun fetchStartName() {
        startPoint?.let { startPointName.value = getPointLabel(it) }
    }

    /** Calculates the route once the service is ready and the points are known. */
    fun startRouteTasks() {
        val service = routeService ?: return
        val start = startPoint ?: return
        if (!serviceReady) return
        // A missing end point is dropped, leaving a one-point list.
        val points = listOfNotNull(start, endPoint)
        // Cancelling the previous job keeps an older, slower calculation from overwriting the
        // newest result.
        routeJob?.cancel()
        // Dispatchers.Main keeps the LiveData assignments below on the main thread, where setting
        // value is required to happen.
        routeJob = CoroutineScope(Dispatchers.Main).launch {
            val result = service.calculate(app, profile, points, if (isRoundTrip) roundTripDistance else 0L)
            // Drops the result of a job that was cancelled while calculate was running.
            if (!isActive) return@launch
            // On error only errorMessage changes; the previous route, instructions and bounds stay
            // as they were.
            if (result.error != null) {
                errorMessage.value = result.error
                return@launch
            }
            routeResult.value = result
            instructions.value = result.instructions
            routeBBox.value = result.bounds
        }
    }
}
