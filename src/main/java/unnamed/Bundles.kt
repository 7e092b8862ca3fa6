package unnamed

import android.os.Bundle

/** Small argument bundles. */
object Bundles {
    /** A bundle holding [value] under [key]. */
    @JvmStatic
    fun withInt(value: Int, key: String): Bundle {
        val bundle = Bundle()
        bundle.putInt(key, value)
        return bundle
    }
}
