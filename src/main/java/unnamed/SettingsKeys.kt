package unnamed

/** Preference keys used by the coroutine blocks. */
object SettingsKeys {
    /** Id of the newest in-app message the user opened. */
    const val lastMessageId = "last_message_id"
}
