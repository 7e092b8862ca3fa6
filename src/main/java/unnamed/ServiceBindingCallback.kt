package unnamed

/** Receives the tracking service once it is bound. */
interface ServiceBindingCallback {
    fun setServiceBinding(serviceBinding: TrackingServiceConnection)
}
