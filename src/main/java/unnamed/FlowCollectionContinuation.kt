/*
 * Hand-written coroutine body that emits one value into the owner's eventFlow and then completes.
 * caseIndex picks the form: 0 and 1 wrap the payload in PayloadWrapper, 2 emits it unchanged, and
 * any other value wraps it in PayloadNotice. invoke creates a fresh instance for each call and
 * runs it, and label stops a resumed instance from emitting twice.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class FlowCollectionContinuation(private val owner: ComposeNode2, private val arg: EventPayload, completion: Continuation<Any?>?, private val caseIndex: Int
) : ContinuationImpl(2, completion), Function2<Any?, Any?, Any?> {

    // 0 = not started, 1 = emission done or suspended
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p2 as Continuation<Any?>, p1) as FlowCollectionContinuation).invokeSuspend(Unit)
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(completion: Continuation<*>?, o: Any?): Continuation<Any?> {
        return FlowCollectionContinuation(owner, arg, completion as Continuation<Any?>?, caseIndex)
    }

    override fun invokeSuspend(result: Any?): Any? {
        // When resumed after a suspended emit, label is 1 and the body simply completes.
        if (label != 0) {
            if (label == 1) {
                return Unit
            }
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val activity = owner.eventFlow
        activity?.let {
            // Set before emitting, so a resume after suspension lands in the completed branch.
            label = 1
            val outcome = when (caseIndex) {
                0, 1 -> {
                    val impl = PayloadWrapper(arg)
                    it.emit(impl, this)
                }

                2 -> {
                    it.emit(arg, this)
                }

                else -> {
                    val impl = PayloadNotice(arg)
                    it.emit(impl, this)
                }
            }
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
