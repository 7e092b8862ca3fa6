package unnamed

/** A screen holding a recorded track: saves it, then reloads and redraws (BackgroundJob 9). */
interface TrackRecorder {
    fun saveTrack()
    fun reloadData()
    fun updateViews()
}
