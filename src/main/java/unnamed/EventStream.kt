package unnamed

import kotlinx.coroutines.flow.Flow

typealias EventStream = Flow<Any?>

/** Hands each event of [stream] to [block]. */
suspend fun collectFrom(stream: EventStream, block: suspend (Any?) -> Any?) {
    stream.collect { block(it) }
}
