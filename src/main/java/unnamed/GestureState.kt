package unnamed

/** State of a running gesture detection; [position] is a packed offset (unspecified at first). */
class GestureState {
    @JvmField var owner: GestureHandler? = null
    @JvmField var listener: GestureListener? = null
    @JvmField var pointerId = 0
    @JvmField var position = 0L
    @JvmField var active = false
}
