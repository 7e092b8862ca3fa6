package unnamed

/**
 * Proj4 definitions of the coordinate systems the app shows, by EPSG code (84, 27 and 83 name the
 * geographic WGS84, NAD27 and NAD83 systems).
 */
class Proj4Helper private constructor() {

    private val prepared = HashMap<Int, String>()

    /**
     * Makes the definition of the given code ready for use.
     *
     * @return the definition, or null for an unknown code (or throws when [strict]).
     */
    @Synchronized
    fun prepare(code: Int, strict: Boolean): String? {
        prepared[code]?.let { return it }
        val def = getDefinition(code)
        if (def == null) {
            if (strict) throw IllegalArgumentException("Unknown projection $code")
            return null
        }
        prepared[code] = def
        return def
    }

    companion object {
        private val DEFINITIONS = hashMapOf(
                84 to "+proj=longlat +datum=WGS84 +no_defs",
                4326 to "+proj=longlat +datum=WGS84 +no_defs",
                27 to "+proj=longlat +datum=NAD27 +no_defs",
                83 to "+proj=longlat +datum=NAD83 +no_defs",
                3857 to "+proj=merc +a=6378137 +b=6378137 +lat_ts=0 +lon_0=0 +x_0=0 +y_0=0 +k=1 +units=m +nadgrids=@null +no_defs",
                27700 to "+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +ellps=airy +units=m +no_defs"
        )

        @JvmStatic
        fun create(): Proj4Helper = Proj4Helper()

        /**
         * The proj4 definition of an EPSG code; UTM zones of WGS84 (326xx, 327xx) and ETRS89
         * (258xx) are built from the code.
         */
        @JvmStatic
        fun getDefinition(code: Int): String? {
            DEFINITIONS[code]?.let { return it }
            val zone = code % 100
            return when (code / 100) {
                326 -> if (zone in 1..60) "+proj=utm +zone=$zone +datum=WGS84 +units=m +no_defs" else null
                327 -> if (zone in 1..60) "+proj=utm +zone=$zone +south +datum=WGS84 +units=m +no_defs" else null
                258 -> if (zone in 28..38) "+proj=utm +zone=$zone +ellps=GRS80 +units=m +no_defs" else null
                else -> null
            }
        }

        /**
         * The value of a parameter such as "+units=" in a definition, or null.
         */
        @JvmStatic
        fun getParameter(definition: String?, name: String): String? {
            if (definition == null) return null
            val i = definition.indexOf(name)
            if (i < 0) return null
            val end = definition.indexOf(' ', i)
            return if (end < 0) definition.substring(i + name.length) else definition.substring(i + name.length, end)
        }
    }
}
