package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Saves the recorder's track off the main thread (BackgroundJob 9). */
class TrackSaver(
    private val recorder: TrackRecorder,
    completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        recorder.saveTrack()
    }
}
