/*
 * Shows a zoom slider over the map activity, plus a scale slider when the map view shows its
 * scale. onCreate snapshots the zoom level and base scale as the undo target, and onCreateView
 * binds the views. onActivityCreated needs those views: it sets the slider ranges and listeners
 * and fades out the activity's overlay. onDestroyView restores the overlay, and
 * onSaveInstanceState writes the keys that the other callbacks read on recreation.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.miberen.mallorca.R
import com.miberen.mapapp.MallorcaMapsActivity
import unnamed.FadeOutListener
import kotlin.math.roundToInt

/**
 * Fragment to adjust the map zoom level.
 */
class ZoomSliderFragment : Fragment() {

    /**
     * Both are set in onActivityCreated; the mapper's factor turns an offset from the slider's
     * start value into seek bar progress. The scale mapper stays null when the scale is hidden.
     */
    @JvmField internal var zoomSliderMapper: SliderMapper? = null
    @JvmField internal var scaleSliderMapper: SliderMapper? = null

    /**
     * Zoom and scale to return to on undo: taken from the map view on a fresh start, or rebuilt
     * from the saved keys.
     */
    internal var zoomUndoState: ZoomUndoState? = null
    private var scale: Float = 0.toFloat()
    /**
     * Set on the first showUndoButton call and never reset here, so the fade-in runs at most once
     * per fragment instance.
     */
    private var undoShown: Boolean = false

    lateinit var undoButton: ImageButton
        private set

    private var zoomMin: Int = 0
    private var zoomMax: Int = 0

    private lateinit var zoomSB: SeekBar
    private lateinit var zoomMinTV: TextView
    private lateinit var zoomMaxTV: TextView
    lateinit var zoomValTV: TextView

    private lateinit var scaleContainer: View
    private lateinit var scaleMinTV: TextView
    private lateinit var scaleMaxTV: TextView
    private lateinit var scaleValTV: TextView
    private lateinit var scaleSB: SeekBar

    /**
     * Fades the button in only if an activity is attached and the button is not already visible;
     * later calls return early either way.
     */
    fun showUndoButton() {
        if (!undoShown) {
            val act = activity
            val button = undoButton
            if (act != null && button.visibility != View.VISIBLE) {
                val anim = AnimationUtils.loadAnimation(act, R.anim.fade_in)
                button.startAnimation(anim)
                button.visibility = View.VISIBLE
            }
            undoShown = true
        }
    }

    /**
     * Also stores the value so that onSaveInstanceState keeps it; for example, 1.5 is shown as
     * 1.5x.
     */
    fun updateScaleLabel(scale: Float) {
        this.scale = scale
        scaleValTV.text = "${scale}x"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val mapsActivity = activity!! as MallorcaMapsActivity
        mapsActivity.initMapState()

        val infoView = mapsActivity.overlayView
        // A gone overlay is left alone, and one not actually on screen is hidden at once. A shown
        // one fades out, and the inFadeOut tag stops a repeat call from restarting a running fade.
        if (infoView.visibility != View.GONE) {
            if (!infoView.isShown) {
                infoView.visibility = View.GONE
            } else if (infoView.tag == null || infoView.tag != "inFadeOut") {
                infoView.tag = "inFadeOut"
                val anim = AnimationUtils.loadAnimation(mapsActivity, R.anim.fade_out)
                anim.setAnimationListener(FadeOutListener(infoView, 1))
                infoView.startAnimation(anim)
            }
        }
        mapsActivity.updateLocationState()
        mapsActivity.refreshProgress()

        val mapView = mapsActivity.mapView

        // A fresh start reads the limits from the tiled map layer, or uses 0 when there is none;
        // after recreation the saved limits are reused.
        if (savedInstanceState == null) {
            val tml = mapView.tiledMapLayer
            zoomMin = tml?.minZoomLevel ?: 0
            zoomMax = tml?.maxZoomLevel ?: 0

        } else {
            zoomMin = savedInstanceState.getInt("zoom_min")
            zoomMax = savedInstanceState.getInt("zoom_max")
        }
        val zl = mapView.zoomLevel
        // One progress step per level: with limits 8 and 18 the bar gets a max of 10, and level 12
        // maps to (12 - 8) times the mapper factor.
        zoomSB.max = ((zoomMax - zoomMin.toFloat()) / 1.0f).toInt()
        val mapper = SliderMapper(zoomSB, 1f, zoomMin.toFloat())
        zoomSB.progress = ((zl.toFloat() - zoomMin.toFloat()) * mapper.factor).roundToInt()
        zoomSliderMapper = mapper

        zoomSB.setOnSeekBarChangeListener(ZoomSeekBarListener(this, mapView, mapsActivity))
        zoomMinTV.text = zoomMin.toString()
        zoomMaxTV.text = zoomMax.toString()
        zoomValTV.text = mapView.zoomLevel.toString()

        // scale slider
        val showScale = mapView.showScale
        // Scale runs from 1.0 in steps of 0.1, so a max of 30 reaches 4.0, matching the labels; a
        // scale of 2.5 gives a progress of (2.5 - 1) times the factor.
        scaleContainer.visibility = if ( showScale) View.VISIBLE else View.GONE
        if ( showScale) {
            scaleMinTV.text = "1.0"
            scaleMaxTV.text = "4.0"
            updateScaleLabel(scale)
            scaleSB.max = 30
            val scaleMapper = SliderMapper(scaleSB, 0.1f, 1f)
            scaleSB.progress = ((scale - 1f) * scaleMapper.factor).roundToInt()
            scaleSliderMapper = scaleMapper
            scaleSB.setOnSeekBarChangeListener(ZoomSeekBarListener(this, mapsActivity, mapView))
        }
        undoButton.setOnClickListener(ZoomUndoClickListener(this, showScale, mapsActivity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh start uses the map view's zoom level and base scale as the undo target and the
        // current scale. Recreation reads the saved keys, and any absent key reads as 0.
        if (savedInstanceState == null) {
            val mapsActivity = activity as MallorcaMapsActivity
            val mv = mapsActivity.mapView
            zoomUndoState = ZoomUndoState(mv.zoomLevel, mv.baseScale)
            scale =  mv.baseScale
        } else {
            val level = savedInstanceState.getInt("bkey.zoomundo.zoom")
            val scale = savedInstanceState.getFloat("bkey.zoomundo.scale")
            zoomUndoState = ZoomUndoState(level, scale)
            this.scale = savedInstanceState.getFloat("bkey.scale")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = inflater.inflate(R.layout.zoomslider_fragment, container, false)
        // Each lookup is forced non-null, so a layout lacking any of these ids throws here.
        zoomMinTV = b.findViewById(R.id.tv_zoom_min)!!
        zoomMaxTV = b.findViewById(R.id.tv_zoom_max)!!
        zoomValTV = b.findViewById(R.id.zoomlevel_val)!!
        zoomSB = b.findViewById(R.id.sb_zoom)!!
        scaleContainer = b.findViewById(R.id.scale_container)!!
        scaleMinTV = b.findViewById(R.id.tv_scale_min)!!
        scaleMaxTV = b.findViewById(R.id.tv_scale_max)!!
        scaleValTV = b.findViewById(R.id.scale_val)!!
        scaleSB = b.findViewById(R.id.sb_scale)!!

        b.findViewById<ImageButton>(R.id.bt_close)!!.setOnClickListener(ClickActionListener(this, 3))
        undoButton = b.findViewById(R.id.bt_undo)!!

        val margin = resources.getDimensionPixelSize(R.dimen.dip3)

        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(margin, margin, margin, 0)
        b.layoutParams = lp
        if (ViewDebugger.enabled) ViewDebugger.debug(b)
        // Cleared in onDestroyView, so the flag is true only while this fragment's view exists.
        isShowing = true
        return b
    }

    /**
     * Reverses what onActivityCreated did to the activity: the overlay fades back in if it is not
     * visible, and the north-up button fades in once location is ready.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isShowing = false
        val mainActivity = activity!! as MallorcaMapsActivity
        mainActivity.showInfoView()
        val infoView = mainActivity.overlayView
        if (infoView.visibility != View.VISIBLE) {
            val anim = AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in)
            infoView.startAnimation(anim)
            infoView.visibility = View.VISIBLE
        }
        if (mainActivity.isLocationReady) {
            if (mainActivity.northUpButton.visibility != View.VISIBLE) {
                if (mainActivity.northUpButton.visibility != View.VISIBLE) {
                    val anim = AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in)
                    mainActivity.northUpButton.startAnimation(anim)
                    mainActivity.northUpButton.visibility = View.VISIBLE
                }
                // The ready flag is cleared only when the button had to be shown; if it was
                // already visible, the flag stays set.
                mainActivity.isLocationReady = false
            }
        }
        mainActivity.showPendingDatafields()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Undo zoom, undo scale and current scale are written only when an undo state exists,
        // while the zoom limits are always saved for onActivityCreated.
        if (zoomUndoState != null) {
            outState.putInt("bkey.zoomundo.zoom", zoomUndoState!!.zoom)
            outState.putFloat("bkey.zoomundo.scale", zoomUndoState!!.scale)
            outState.putFloat("bkey.scale", scale)
        }
        outState.putInt("zoom_min", zoomMin)
        outState.putInt("zoom_max", zoomMax)
    }

    companion object {

        /** Is the Zoom-Slider current displayed? */
        @JvmField
        var isShowing = false
    }
}
