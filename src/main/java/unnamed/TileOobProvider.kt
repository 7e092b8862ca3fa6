package unnamed

import android.content.Context
import java.io.IOException

/**
 * The placeholder image of a tile outside the map's bounds, from the app's assets.
 */
class TileOobProvider(private val context: Context, tr: TileRequest, private val assetName: String) : TileResult(tr) {

    override fun getBytes(): ByteArray? {
        return try {
            context.assets.open(assetName).use { it.readBytes() }
        } catch (e: IOException) {
            null
        }
    }
}
