package unnamed

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.MotionDurationScale
import androidx.lifecycle.LifecycleObserver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Types of MapSetupCoroutine kind 11, running a window's recomposer (it stands for Compose's
 * window recomposer set-up, whose types are internal).
 */
class RecomposeRunner(val recomposer: Recomposer, val frameContext: CoroutineContext)

/** Observes the window's lifecycle while its recomposer runs. */
interface WindowLifecycleObserver : LifecycleObserver

/** Animation duration scale the recomposer's animations use. */
class DurationScale : MotionDurationScale {
    private var factor = 1f
    override val scaleFactor: Float
        get() = factor

    fun setScaleFactor(value: Float) {
        factor = value
    }
}

class DurationScaleHolder(val scale: DurationScale)

object AnimationScales {
    /** The system's animator duration scale. */
    fun flowFor(context: Context): StateFlow<Float> = MutableStateFlow(
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f))
}

/** Keeps the holder's scale at the flow's value. */
class ScaleCollectTask(private val flow: StateFlow<Float>, private val holder: DurationScaleHolder, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect { holder.scale.setScaleFactor(it) }
    }
}

/** Runs the recomposer until it is cancelled. */
class RecomposeTask(private val runner: RecomposeRunner) : suspend () -> Unit {
    override suspend fun invoke() = runner.recomposer.runRecomposeAndApplyChanges()
}

object FrameClocks {
    /** The frame clock of the context, if it has one. */
    fun from(context: CoroutineContext): MonotonicFrameClock? = context[MonotonicFrameClock]
}

/** Runs the task in the runner's frame context. */
class RunnerTask(private val runner: RecomposeRunner, private val task: RecomposeTask, private val clock: MonotonicFrameClock?) :
    suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = task()
}
