/*
 * After Picasso has loaded the image, the bitmap now in the fragment's image view is written as a
 * quality-90 JPEG to the cache file, and the fragment then records that file.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.squareup.picasso.Callback
import java.io.File
import java.io.FileOutputStream

/** Picasso callback of PhotoPreviewFragment: writes the loaded thumbnail to its cache file. */
class ThumbnailCallback(private val fragment: PhotoPreviewFragment, private val uri: Uri, private val file: File) : Callback {
    override fun onSuccess() {
        // With no BitmapDrawable, no file is written and thumbFile keeps its value.
        val bm = (fragment.imageView.drawable as? BitmapDrawable)?.bitmap ?: return
        FileOutputStream(file).use { bm.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        fragment.thumbFile = file
    }

    override fun onError(e: Exception) {}
}
