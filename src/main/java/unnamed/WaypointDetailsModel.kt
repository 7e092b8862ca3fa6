package unnamed

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/** One waypoint for its details sheet: the waypoint, its name and its distance from here. */
class WaypointDetailsModel(app: Application) : AndroidViewModel(app) {
    val waypoint = MutableLiveData<Waypoint>()
    val waypointName = MutableLiveData<String>()
    val distanceText = MutableLiveData<String>()
    val geoCalc = GeoDistance()

    fun load(id: Long): Waypoint? = WaypointStore.getInstance(getApplication()).getById(id)
}

/** Distances between two locations in metres. */
class GeoDistance {
    fun distanceBetween(a: Location, b: Location): Double = a.distanceTo(b).toDouble()
}
