package unnamed

import kotlinx.coroutines.CoroutineScope

/** Loads the track being recorded and its info (kind 0); either is null when there is none. */
class TrackFetcher(
    private val database: TrackRepositoryProvider,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val track: TrackSegment? = database.loadRecordedTrack()
        return Pair(track, track?.let { TrackInfo(it) })
    }
}
