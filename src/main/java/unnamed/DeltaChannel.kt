/*
 * Names a channel type that carries values of any type, null included.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

typealias DeltaChannel = Channel<Any?>
