/*
 * Gives Compose's scrollable state and mutate priority local names.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState

typealias ScrollController = ScrollableState
typealias ScrollPriority = MutatePriority
