package unnamed

import android.app.Application

/** The track list of a screen. */
class TrackListModel(val app: Application) {
    var tracks: List<Any?> = emptyList()
    /** Called after the list changed. */
    var onChanged: (() -> Unit)? = null

    /** Stores name as the track's name. */
    fun record(id: Long, name: String) {
        val repo = TrackRepositoryProvider.getInstance(app)
        val track = repo.getTrackById(id) ?: return
        track.name = name
        repo.updateTrack(track)
    }

    fun reload() {
        tracks = TrackRepositoryProvider.getInstance(app).queryTracks(null, null, "name")
    }

    fun notifyChanged() {
        onChanged?.invoke()
    }
}
