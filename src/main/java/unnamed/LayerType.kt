package unnamed

/**
 * Kind of a map layer; [code] is stored in the layers table (`state`).
 */
enum class LayerType(val code: Int) {
    BaseLayer(0),
    BaseLayerAndOverlay(1),
    Deprecated(2);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): LayerType = entries.firstOrNull { it.code == code } ?: BaseLayer
    }
}
