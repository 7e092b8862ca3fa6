package unnamed

/**
 * The area a layer covers, in degrees.
 */
class CoverageArea(val name: String, val minLat: Double, val minLon: Double, val maxLat: Double, val maxLon: Double) {

    fun contains(lat: Double, lon: Double): Boolean = lat in minLat..maxLat && lon in minLon..maxLon

    companion object {
        /** Spain with the Balearic and Canary Islands. */
        @JvmField
        val SPAIN = CoverageArea("Spain", 27.4, -18.4, 44.0, 4.6)
    }
}
