package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** A screen model whose ui state holds a flow of values. */
class HostModel {
    val uiState = UiState()

    class UiState {
        val values = MutableStateFlow<Any?>(null)
    }
}
