package unnamed

import kotlinx.coroutines.Job

/** The node that receives wheel-scroll deltas and scrolls its state by them. */
interface ScrollEventReceiver {
    val channel: DeltaChannel
    val density: PixelDensity
    val scrollController: ScrollController
    var receiverJob: Job?

    suspend fun dispatchScroll(controller: ScrollController, delta: ScrollDelta, threshold: Float, speed: Float)
}
