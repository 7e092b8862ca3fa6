package unnamed

/** Tracking state that loads once in the background (BackgroundJob 0) and then tells its listener. */
class TrackingController {
    @JvmField var isLoaded = false
    @JvmField var isLoading = false
    @JvmField var listener: Listener? = null

    fun interface Listener {
        fun onLoaded()
    }
}
