package com.miberen.mapapp

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteCallbackList
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.MapUpdateContinuation
import android.location.Location
import unnamed.Bearing
import unnamed.GeoidInfo
import unnamed.HeadingOrientation
import unnamed.LocationUpdateListener
import unnamed.OrientationSource
import unnamed.Route
import unnamed.SpeedEstimate
import unnamed.Track4
import unnamed.TrackInfo
import unnamed.TrackRepositoryProvider
import unnamed.TrackingServiceConnection
import unnamed.Waypoint

/**
 * The app's background service, started at app start; screens bind to it.
 */
class TrackingService : Service() {

    private val binder = TrackingServiceBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The point sheet presets the position (used until the next fix).
        if (intent?.action == ACTION_PRESET_LOCATION) lastLocation = Location("preset").apply {
            latitude = intent.getDoubleExtra(KEY_LATITUDE, 0.0)
            longitude = intent.getDoubleExtra(KEY_LONGITUDE, 0.0)
        }
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_PRESET_LOCATION = "com.miberen.mapapp.PRESET_LOCATION"
        const val KEY_LATITUDE = "lat"
        const val KEY_LONGITUDE = "lon"
        const val CHANNEL_ID = "tracking"
    }

    override fun onBind(intent: Intent?): IBinder = binder

    /** Screens that hear of state changes (TrackingServiceConnection.setState). */
    @JvmField val statusListeners = ArrayList<unnamed.TrackingStatusListener>()

    /** Screens that hear each fix (the map screen, bound through ActivityRunnable). */
    @JvmField val locationListeners = ArrayList<LocationUpdateListener>()

    private val fixListener = android.location.LocationListener { loc ->
        lastLocation = loc
        altitude = loc.altitude.toFloat()
        speed = loc.speed
        // While recording (0x80) each fix goes into tracks.db as a point of the running track.
        if (stateFlags and 0x80 != 0) TrackRepositoryProvider.getInstance(this).insertPoint(loc, loc.speed, loc.bearing, geoid)
        // the first fix ends "waiting for location" (0x02)
        if (stateFlags and 0x02 != 0) TrackingServiceConnection(this).setState(0x02, false)
        for (l in ArrayList(locationListeners)) l.onLocationUpdate(loc, null, true, loc.provider == android.location.LocationManager.GPS_PROVIDER)
    }

    override fun onCreate() {
        super.onCreate()
        if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            val lm = getSystemService(LOCATION_SERVICE) as android.location.LocationManager
            lm.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 1000L, 0f, fixListener)
        }
    }

    override fun onDestroy() {
        (getSystemService(LOCATION_SERVICE) as android.location.LocationManager).removeUpdates(fixListener)
        super.onDestroy()
    }

    // Tracking values the datafields show (InfoFieldsManager); state bits in stateFlags.
    @JvmField var stateFlags = 0
    @JvmField var stopped = true
    @JvmField var speed = 0f
    @JvmField var currentDistance = 0f
    @JvmField var startTime = 0L
    @JvmField var segmentDistance = 0f
    @JvmField var segmentDuration = 0L
    @JvmField var totalDistance = 0.0
    @JvmField var ascent = 0f
    @JvmField var altitude = 0f
    @JvmField var climbRate = 0f
    @JvmField var acceleration = 0f
    @JvmField var geoid: GeoidInfo? = null
    @JvmField var lastLocation: Location? = null
    @JvmField var compassOrientation = HeadingOrientation(OrientationSource.COMPASS, 0f)
    @JvmField var courseOrientation = HeadingOrientation(OrientationSource.GPS_DELTA, 0f)
    @JvmField var orientation = HeadingOrientation(OrientationSource.COMPASS, 0f)
    @JvmField var trackStartTime = 0L
    @JvmField var trackElapsed = 0L
    @JvmField var lapStartTime = 0L
    @JvmField var lapElapsed = 0L

    // Navigation values (state bits 0xe00).
    @JvmField var distanceTraveled = 0.0
    @JvmField var bearingToDestination = 0f
    @JvmField var nextWaypoint: Waypoint? = null
    @JvmField var routeProgress: Bearing? = null
    @JvmField var route: Route? = null
    @JvmField var timeDelta: SpeedEstimate? = null
    @JvmField var routeId = -1L
    @JvmField var destinationName: String? = null
    /** Waypoint the "go to" guidance leads to, -1 for none. */
    @JvmField var targetId = -1L

    fun hasState(mask: Int): Boolean = stateFlags and mask != 0

    /** Accuracy (m) asked of the location updates. */
    @JvmField var locationAccuracy = 0f

    /** Status of a part: 8 the location providers (3 when none is on, else 1). */
    fun getStatus(part: Int): Int {
        if (part != 8) return 0
        val lm = getSystemService(LOCATION_SERVICE) as android.location.LocationManager
        return if (lm.getProviders(true).any { it != android.location.LocationManager.PASSIVE_PROVIDER }) 1 else 3
    }

    /** Resets values: 1 the altitude, 2 the average speed, 4 the distance. */
    fun resetValues(flags: Int) {
        if (flags and 1 != 0) altitude = 0f
        if (flags and 2 != 0) {
            currentDistance = 0f
            segmentDistance = 0f
            segmentDuration = 0L
            startTime = System.currentTimeMillis()
        }
        if (flags and 4 != 0) totalDistance = 0.0
    }

    /** Saves the recorded points as a new track (named [name] or "Track record <date>"); -1 when none. */
    fun saveTrack(name: String?, saved: (String, TrackInfo) -> Unit): Long {
        val store = TrackRepositoryProvider.getInstance(this)
        val track = store.loadRecordedTrack() ?: return -1L
        val trackName = name ?: getString(com.miberen.mallorca.R.string.track_record) + " " +
            java.text.DateFormat.getDateTimeInstance().format(java.util.Date())
        val id = store.saveCurrentTrack(Track4(-1, trackName, null, null, 0.0, 0, 0, 0, -1))
        if (id != -1L) saved(trackName, TrackInfo(track))
        return id
    }

    /** Saves the recorded points as a new track, then posts the "track saved" notification. */
    fun saveRecordedTrack(name: String?) {
        CoroutineScope(Dispatchers.Main).launch { MapUpdateContinuation(this@TrackingService, name).invoke(this) }
    }

    /** Told of each saved track. */
    interface Callback : IInterface {
        fun onTrackSaved(trackId: Long)
    }

    @JvmField val callbacks = RemoteCallbackList<Callback>()

    fun notificationManager(): NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    /** A builder on the app's tracking channel. */
    fun notificationBuilder(): NotificationCompat.Builder {
        notificationManager().createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(com.miberen.mallorca.R.string.track_record), NotificationManager.IMPORTANCE_DEFAULT))
        return NotificationCompat.Builder(this, CHANNEL_ID)
    }

    inner class TrackingServiceBinder : Binder() {
        val service: TrackingService
            get() = this@TrackingService

        /** Starts recording (shortcut action). */
        fun startTrackRecording() = TrackingServiceConnection(this@TrackingService).startTrackRecording()
    }
}
