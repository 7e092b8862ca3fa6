/*
 * Suspending callable that calls awaitChange on the given ScaffoldValueState with the tag
 * "PopUntilScaffoldValueChange"; both switchId branches make that same call.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class CompatBottomSheetState(private val state: ScaffoldValueState, private val switchId: Int) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (switchId) {
            0 -> state.awaitChange("PopUntilScaffoldValueChange")
            else -> state.awaitChange("PopUntilScaffoldValueChange")
        }
    }
}
