/*
 * Fragment showing a photo thumbnail next to a button to take a photo. onCreateView inflates the
 * layout, wires both click listeners and optionally rounds the image corners. If the arguments
 * carry a parsable photo_uri, it also loads that photo's thumbnail. loadThumbnail keeps one
 * thumbnail file per photo in the cache's thumbs folder and reads it when useCache allows;
 * otherwise Picasso loads the photo itself and ThumbnailCallback receives the target file. Results
 * for REQUEST_TAKE_PICTURE arrive in onActivityResult, which shows the returned bitmap directly.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment

import com.miberen.mallorca.R
import com.squareup.picasso.Picasso

import java.io.File

/**
 * Shows a photo thumbnail and offers to take a photo.
 */
class PhotoPreviewFragment : Fragment() {
    lateinit var imageView: ImageView

    /**
     * Set only after a thumbnail load has been started without throwing.
     */
    var photoUri: Uri? = null

    /**
     * Set only on the cache-hit path.
     */
    var thumbFile: File? = null

    var launcher: CaptureLauncher? = null
    /**
     * When false, an existing cached thumbnail is ignored and the photo is loaded again.
     */
    var useCache = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.frag_show_or_take_photo, container, false)

        val viewSwitcher: ViewSwitcher = v.findViewById(R.id.viewswitcher)!!

        imageView = v.findViewById(R.id.iv_photo)!!
        imageView.setOnClickListener(PhotoClickListener(this, 0))

        v.findViewById<ImageButton>(R.id.bt_take_photo)!!.setOnClickListener(PhotoClickListener(this, 1))

        val args = arguments
        if (args != null) {
            // Corners are rounded only when the key is present and its value is true;
            // clipToOutline clips the image to the background's outline.
            if (args.containsKey("rounded_corners") && args.getBoolean("rounded_corners", false)) {
                imageView.background =
                    requireContext().getDrawable(R.drawable.imageview_rounded_corners_bg)
                imageView.clipToOutline = true
            }

            if (args.containsKey("photo_uri")) {
                val photoUriStr = args.getString("photo_uri")
                if (photoUriStr != null) {
                    try {
                        val photoUri = Uri.parse(photoUriStr)
                        if (photoUri != null) {
                            loadThumbnail(photoUri)
                            return v
                        }
                    } catch (e: Exception) {
                        // an unparsable photo uri leaves the view empty
                    }
                }
            }
        }

        return v
    }

    /**
     * Loads a thumbnail of the given photo, using a cached thumbnail file when present.
     */
    fun loadThumbnail(uri: Uri) {
        imageView.visibility = View.VISIBLE

        try {
            val context = requireContext()
            // The file name comes from the uri's last path segment; for example, a segment
            // IMG_1.jpg gives wp_details_thumb_IMG_1.jpg. A uri with no path segment loads
            // nothing, although the image view was already made visible.
            val fileName = uri.lastPathSegment
            var f: File? = null
            if (fileName != null) {
                val thumbsDir = File(context.cacheDir, "thumbs")
                if (!thumbsDir.exists()) thumbsDir.mkdir()
                f = File(thumbsDir, "wp_details_thumb_$fileName")
            }

            if (f == null) return

            if (useCache && f.exists()) {
                Picasso.get()
                    .load(Uri.fromFile(f))
                    .into(imageView, null)
                thumbFile = f
            } else {
                val fThumb = f
                Picasso.get()
                    .load(uri)
                    .fit()
                    .centerCrop()
                    .into(imageView, ThumbnailCallback(this, uri, fThumb))
            }

            // Any exception, including requireContext on a detached fragment, skips this
            // assignment and is swallowed.
            photoUri = uri
        } catch (e: Exception) {
            // thumbnail loading failures are ignored
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TAKE_PICTURE) {
            val extras = data?.extras
            if (extras != null) {
                // The bitmap from the data extra is shown as is; it is not written to the
                // thumbnail cache, and photoUri is not changed.
                val bm = extras.get("data") as Bitmap
                imageView.setImageBitmap(bm)
                imageView.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        private const val REQUEST_TAKE_PICTURE = 45345
    }
}
