package unnamed

import kotlin.math.absoluteValue
import kotlinx.coroutines.withContext

/**
 * Fling handling that settles either with a decay run or with a tween run, depending on how far the
 * decay would carry the requested offset.
 */
class FloatTweener(
    val kind: TweenKind,
    val scope: TweenScope,
    val easing: TweenCurve
) : TweenFlingSpec {

    val dispatcher = TweenDefaults.context

    override suspend fun animateRun(tk: ScrollTweenTarget, value: Float): Float = awaitValue(tk, value, Reporters.noOp)

    /**
     * Runs the animation task on [dispatcher] and resets the reporter to zero afterwards.
     *
     * @return The result of the animation task.
     */
    suspend fun runAnimation(tk: TweenTarget, value: Float, reporter: ProgressReporter): TweenResult {
        // If the task throws, the line below is skipped and the reporter is not reset.
        val result = withContext(dispatcher, TweenTask(this, value, reporter, tk, null)) as TweenResult
        reporter.report(0f)
        return result
    }

    /**
     * Runs the animation and returns its final state value, or zero if no offset is left.
     */
    suspend fun awaitValue(tk: TweenTarget, value: Float, reporter: ProgressReporter): Float {
        val k = runAnimation(tk, value, reporter)
        // A zero offset yields 0 whatever the state holds.
        return if (k.offset.toFloat() != 0f) (k.state.current() as Number).toFloat() else 0f
    }

    /**
     * Uses the decay run when the decay target reaches at least the requested offset, the tween run otherwise.
     *
     * @return The state at the end of the run.
     */
    suspend fun animateTo(tk: TweenTarget, a: Float, b: Float, tu: StepListener): TweenState {
        // With no distance or no velocity, a state is built directly and no run starts.
        if (a.absoluteValue == 0f || b.absoluteValue == 0f) {
            return TweenStates.create(a, b, 28)
        }
        val decay = scope
        // Distance a decay from zero would travel at velocity b. If it reaches 300 and a is 200,
        // decay runs, and at 100 a tween runs.
        val target = (DecayCalculator(decay.spec, 7).targetValue(FloatVector(0f), FloatVector(b)) as FloatVector).value
        return (if (target.absoluteValue >= a.absoluteValue) DecayRunner(decay, 9) else TweenRunner(easing, 28))
            .animate(tk, a, b, tu).state
    }

    /**
     * Equals override.
     *
     * @param other The other instance.
     *
     * @return True if equal, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FloatTweener) return false
        // kind is compared by reference. Equal instances share that object, so hashCode stays
        // consistent.
        return other.easing == easing && other.scope == scope && other.kind === kind
    }

    /**
     * Hashcode implementation.
     *
     * @return The hashcode.
     */
    override fun hashCode(): Int {
        var result = easing.hashCode()
        result = 31 * result + scope.hashCode()
        result = 31 * result + kind.hashCode()
        return result
    }
}
