package unnamed

/** Told of a detected tap at a packed position. */
fun interface GestureListener {
    fun onTap(position: Long)
}
