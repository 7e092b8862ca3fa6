package unnamed

import kotlinx.coroutines.flow.Flow

/** A screen that follows its settings as they change (BackgroundJob 12). */
interface SettingsLoader {
    fun getViewModel(): Model
    fun onSettings(settings: Any?)

    interface Model {
        val settingsFlow: Flow<Any?>
    }
}
