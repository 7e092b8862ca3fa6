package projections

/**
 * The coordinate reference system of a map layer, by its EPSG code.
 */
open class Projection(val epsg: Int) {

    override fun toString(): String = "EPSG:$epsg"

    companion object {
        @JvmField
        val WEB_MERCATOR = Projection(3857)
    }
}
