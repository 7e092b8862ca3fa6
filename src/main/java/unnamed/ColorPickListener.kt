package unnamed

/** Hears the colour chosen in a [ColorPaletteDialog]. */
interface ColorPickListener {
    fun onColorPicked(color: Int)
}
