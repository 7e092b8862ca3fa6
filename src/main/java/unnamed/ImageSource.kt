package unnamed

/** The bytes of a fetched image. */
class ImageSource(val bytes: ByteArray)
