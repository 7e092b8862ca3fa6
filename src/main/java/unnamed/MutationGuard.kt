package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

/**
 * The state MapSetupCoroutine kind 4 runs one mutation at a time with (the kind stands for
 * Compose's MutatorMutex.mutate, whose state is private): the running mutation and the lock.
 */
class MutationGuard {
    val current = AtomicReference<Mutation?>(null)
    val mutex = Mutex()
}

/** A running mutation: the job that is cancelled when a newer one takes over. */
class Mutation(val job: Job)

/** Ends a mutation that a newer one replaced. */
class MutationCancelledException(message: String, @Suppress("UNUSED_PARAMETER") kind: Int) : CancellationException(message)
