package unnamed

import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope

/** Decodes the image file at [path] (kind 1); null when it is no image. */
class BitmapLoadCoroutine(private val path: String, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = BitmapFactory.decodeFile(path)
}
