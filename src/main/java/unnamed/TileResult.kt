package unnamed

/**
 * The image of a requested tile.
 */
abstract class TileResult(val request: TileRequest) {

    /**
     * @return the image bytes, or null if the tile has no image.
     */
    abstract fun getBytes(): ByteArray?
}
