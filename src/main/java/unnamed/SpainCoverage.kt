package unnamed

/**
 * The areas the Spanish IGN layers cover.
 */
object SpainCoverage {

    /** The peninsula with the Balearic Islands. */
    @JvmField
    val PENINSULA_SPAIN_BOUNDS = BoundingBox(43.9, 4.4, 35.8, -9.4)

    @JvmField
    val CANARY_ISLANDS_BOUNDS = BoundingBox(29.5, -13.3, 27.6, -18.2)

    /** ETRS89 / UTM zone 30N, the CRS of the IGN data. */
    const val BBOX_CODE_EPSG_25830 = 25830
}
