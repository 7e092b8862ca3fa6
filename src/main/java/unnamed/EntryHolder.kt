package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicReference
import androidx.compose.foundation.MutatePriority

/**
 * A running mutation of [EntryHolder] (SuspendExpandableListLambda mode 1): its priority and job.
 */
class LiveDataEntries(val priority: MutatePriority, val job: Job)

/**
 * Mutual exclusion by priority (SuspendExpandableListLambda mode 1): a new entry cancels a running
 * one of no higher priority; [lock] keeps the blocks one after another.
 */
class EntryHolder {
    val current = AtomicReference<LiveDataEntries?>(null)
    val lock = Mutex()

    fun acquire(entry: LiveDataEntries) {
        while (true) {
            val old = current.get()
            if (old != null && entry.priority < old.priority) {
                throw CancellationException("Current mutation had a higher priority")
            }
            if (current.compareAndSet(old, entry)) {
                old?.job?.cancel()
                return
            }
        }
    }
}
