package unnamed

import android.app.Application
import java.io.File

/**
 * Set-up of a locally rendered map for its preview: the map file, label, where its tiles are kept
 * (`<rootDir>/tilecache/<cacheId>`), their image type, bounds and zoom range.
 */
class RenderedTileCacheConfig(
    val application: Application,
    val path: String,
    val label: String,
    val rootDir: File,
    val cacheId: String,
    val imageExtension: String,
    val bounds: BoundingBox,
    val minZoom: Int,
    val maxZoom: Int,
    val styleJson: String?
)
