package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Hands each settings value to its screen (BackgroundJob 12). */
class ObserverBlock(private val settings: SettingsLoader, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        settings.onSettings(value)
    }
}
