package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** A cold flow from a producer block (BackgroundJob 3). */
object FlowFactory {
    fun fromProducer(producer: FlowProducer): Flow<Any?> = flow { producer(this) }
}
