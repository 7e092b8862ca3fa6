package unnamed

import android.app.Application

/** Loads one track of the app's track store for a [ResultCallback]. */
class TrackDataLoader(val app: Application)

/** The track with its points, or null. */
fun TrackRepositoryProvider.load(id: Long, loader: TrackDataLoader): Track4? = getTrackById(id)
