package unnamed

/** The screen holding a CustomTileSourceFragment; told when a test of the source showed tiles. */
interface TileSourceTestHost {
    fun onTileSourceValidated(fragment: CustomTileSourceFragment)
}
