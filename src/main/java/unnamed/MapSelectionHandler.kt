package unnamed

import com.miberen.mapapp.MallorcaMapsActivity

/** What the map screen shows as selected: a track or a point of the item overlay. */
class MapSelectionHandler(private val activity: MallorcaMapsActivity) {

    /** Selects the track and centres the map on its start. */
    fun selectTrackerPointToCenter(trackId: Long) {
        val mc = activity.overlayManager ?: return
        mc.trackSelector?.selectedId = trackId
        val start = TrackRepositoryProvider.getInstance(activity).getFirstPoint(trackId) ?: return
        activity.mapView.setCenter(start.latitude, start.longitude)
        activity.mapView.postInvalidate()
    }

    /** Fits the map to all tracks shown. */
    fun zoomToTracks() {
        val overlay = activity.overlayManager?.trackOverlay ?: return
        val box = trackBounds(overlay) ?: return
        activity.centerOnPoint(box, -1)
    }

    /** Centres the map on the point. */
    fun select(point: GeoPoint) {
        activity.mapView.setMapCenter(point)
        activity.mapView.postInvalidate()
    }
}
