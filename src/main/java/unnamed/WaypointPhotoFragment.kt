/*
 * Inflates the waypoint photo layout and keeps its thumbnail image and view switcher in fields for
 * other code to fill once the photo is loaded.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ViewAnimator
import androidx.fragment.app.Fragment
import com.miberen.mallorca.R

/** The photo of a waypoint: a thumbnail once the photo is loaded (SwitchingFunction 15). */
class WaypointPhotoFragment : Fragment() {
    lateinit var ivPhotoThumb: ImageView
    lateinit var viewSwitcherPhoto: ViewAnimator

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.waypoint_photo, container, false)
        // The !! fails here at once if the layout lacks either id, not later at the field's first
        // use.
        ivPhotoThumb = view.findViewById<ImageView>(R.id.ivPhotoThumb)!!
        viewSwitcherPhoto = view.findViewById<ViewAnimator>(R.id.viewSwitcherPhoto)!!
        return view
    }
}
