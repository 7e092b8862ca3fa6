package unnamed

/** Takes the exception of a background step, read once the step has finished. */
class ErrorHolder {
    @JvmField
    var error: Throwable? = null
}
