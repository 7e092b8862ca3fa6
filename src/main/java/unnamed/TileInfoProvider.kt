package unnamed

import android.content.Context

/**
 * A layer with a tile store of its own.
 */
interface TileInfoProvider {

    fun getTileCache(): TileArchive?

    /** Host names the tile requests are spread over, or null. */
    val subdomains: Array<String>?

    fun getDisplayInfo(context: Context): DisplayInfo?
}
