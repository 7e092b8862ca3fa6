package unnamed

/** Logs state events at debug level. */
class EventLogger {
    fun log(source: Any?, tag: String, name: String?) {
        LogTags.log(tag + ": " + name + " " + source)
    }
}
