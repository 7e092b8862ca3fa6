/*
 * Builds its layout in code: a vertical column with a hidden frame that hosts the preview map and
 * takes the remaining height, and a hidden zoom seek bar below it. The frame's id is generated
 * once and saved, so after recreation the child fragment manager finds the same container for the
 * preview fragment. onViewCreated puts previewFragment into that frame at once.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.miberen.mapapp.TileMapPreviewFragment
import com.miberen.mapapp.view.SegmentsSeekbar

/** Test of a tile source the user entered: a preview map of its tiles and its zoom range. */
class CustomTileSourceFragment : Fragment() {

    /** Whether the test may run again and whether the preview shows. */
    class State {
        @JvmField var retestEnabled = true
        @JvmField var previewVisible = false
    }

    @JvmField val viewModel = State()
    @JvmField val previewFragment = TileMapPreviewFragment()
    lateinit var mapViewRoot: View
    lateinit var sbZoomLevel: SegmentsSeekbar
    lateinit var zoomContainerView: View
    /**
     * NO_ID until the first onCreateView picks or restores an id.
     */
    private var mapViewRootId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        // Only the first time; later view recreations on the same instance reuse the id.
        if (mapViewRootId == View.NO_ID) {
            // A saved id wins over a new one so a preview fragment restored by the system finds
            // its container.
            mapViewRootId = savedInstanceState?.getInt("mapViewRootId", View.NO_ID) ?: View.NO_ID
            if (mapViewRootId == View.NO_ID) mapViewRootId = View.generateViewId()
        }
        mapViewRoot = FrameLayout(ctx).apply { id = mapViewRootId; visibility = View.GONE }
        // Height 0 with weight 1 gives the map all height the seek bar leaves.
        root.addView(mapViewRoot, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        sbZoomLevel = SegmentsSeekbar(ctx)
        // zoomContainerView is the seek bar itself, so hiding one hides the other.
        zoomContainerView = sbZoomLevel
        zoomContainerView.visibility = View.GONE
        root.addView(zoomContainerView)
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mapViewRootId", mapViewRootId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // commitNow attaches the preview before onViewCreated returns; replace removes any
        // fragment already in the frame.
        childFragmentManager.beginTransaction().replace(mapViewRoot.id, previewFragment).commitNow()
    }
}
