/*
 * Lets the dispatcher act before and after the owner's fling, and returns start minus the
 * difference between the fling's and post-fling's results.
 */
package unnamed

class ElapsedDurationCoroutine(val owner: FlingHandler) {

    suspend fun run(start: VelocityValue): VelocityValue {
        val day = start - owner.flingDispatcher.preFling(start)
        val night = owner.fling(day)
        val toAdd = day - night
        val nextDay = owner.flingDispatcher.postFling(toAdd, night)

        return start - (night - nextDay)
    }
}
