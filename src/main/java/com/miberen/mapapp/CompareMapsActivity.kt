/*
 * Stacks two tiled map layers in one map view for comparison: a base layer, and an overlay whose
 * opacity a seek bar sets. Two label views open a side drawer that hosts the tab fragment, on the
 * base or the compare page. setBaseLayer and setCompareLayer swap a layer by its MapInfo. On a
 * fresh start the position and base layer come from default shared preferences. After recreation
 * they come from the bundle that onSaveInstanceState fills with the map state, both layer ids and
 * the opacity.
 */
package com.miberen.mapapp

import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.PreferenceManager
import projections.Projection
import manager.LayerManager
import unnamed.GeoPoint
import unnamed.MapInfo
import unnamed.TileMapViewApi
import com.miberen.mallorca.R

class CompareMapsActivity : AppCompatActivity(), TileMapViewCallback {

    private lateinit var selectMapsTabsFragment: CompareMapsSelectMapsTabsFragment

    private lateinit var drawerLayout: DrawerLayout

    lateinit var mapView: ScreenTileMapView2

    private lateinit var sbOpacity: SeekBar

    private lateinit var tvLayerBase: TextView
    private lateinit var tvLayerCompare: TextView

    /**
     * Overlay opacity as a percentage taken from seek bar progress. setCompareLayer applies it as
     * an Int, so a newly chosen overlay keeps the current blend.
     */
    private var opacity = 50f

    private lateinit var layerMan: LayerManager

    /**
     * layer0 is the base layer handed to mapView, and layer1 is the compare overlay. layer1 stays
     * null until a compare map is set, and while it is null the seek bar changes nothing on
     * screen.
     */
    private var layer0: TiledMapLayer? = null
    private var layer1: TiledMapLayer? = null

    /**
     * selectPage hides the hint, so setHintText has to come after it for the hint to stay visible.
     */
    fun showCompareLayerPicker() {
        selectMapsTabsFragment.selectPage(1)
        selectMapsTabsFragment.setHintText(getString(R.string.select_compare_map))
        drawerLayout.openDrawer(Gravity.RIGHT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature and fullscreen flags are set before setContentView, because window
        // features cannot be requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_compare_maps)

        selectMapsTabsFragment = supportFragmentManager
            .findFragmentById(R.id.frag_select_maps_tabs) as CompareMapsSelectMapsTabsFragment

        drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)!!

        mapView = findViewById<ScreenTileMapView2>(R.id.map)!!

        sbOpacity = findViewById<SeekBar>(R.id.sb_opacity)!!
        sbOpacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user count, so programmatic progress changes leave the opacity
                // and labels alone.
                if (!fromUser) return

                // Progress 30 gives alpha 0.3. The overlay is drawn at opacity 30, the compare
                // label gets alpha 0.3 and the base label gets 0.7, so the labels fade in step
                // with the layers.
                val alpha = progress / 100f

                opacity = 100f * alpha
                // With no overlay the new opacity is still stored, and setCompareLayer applies it
                // later.
                layer1?.let { layer1 ->
                    tvLayerCompare.alpha = alpha
                    tvLayerBase.alpha = 1f - alpha
                    layer1.opacity = opacity.toInt()
                    mapView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        tvLayerBase = findViewById<TextView>(R.id.tv_layer_base)!!
        tvLayerBase.setOnClickListener {
            selectMapsTabsFragment.selectPage(0)
            drawerLayout.openDrawer(Gravity.RIGHT)
        }
        tvLayerCompare = findViewById<TextView>(R.id.tv_layer_compare)!!
        // The compare label shows the selection prompt until setCompareLayer replaces it with the
        // layer's label.
        tvLayerCompare.setText(R.string.select_compare_map)
        tvLayerCompare.setOnClickListener {
            selectMapsTabsFragment.selectPage(1)
            drawerLayout.openDrawer(Gravity.RIGHT)
        }

        layerMan = LayerManager.getInstance(this)

        // A null bundle means a fresh start, so state is read from preferences; otherwise it is
        // read back from the keys onSaveInstanceState wrote.
        when (savedInstanceState) {
            null -> {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)

                // Missing preferences fall back to layer id -1, 0/0 and zoom 0. Coordinates are
                // stored as ints and converted with GeoPoint.toDegrees.
                val layerId = prefs.getLong("map.layer.id", -1L)
                val lat = GeoPoint.toDegrees(prefs.getInt("map.lat", 0))
                val lon = GeoPoint.toDegrees(prefs.getInt("map.lon", 0))
                val zoom = prefs.getInt("map.zoom", 0)

                // The cb_map_pinch_rotate preference switches this map view feature, and it is on
                // when the preference is unset.
                mapView.setFeatureEnabled(
                    8,
                    prefs.getBoolean("cb_map_pinch_rotate", true)
                )

                layer0 = layerMan.getTiledMapLayer(this, layerId, true)
                mapView.initMap(
                    this,
                    StorageHelper.getCacheRoot(this),
                    layer0,
                    this,
                    lat,
                    lon,
                    zoom
                )
            }
            else -> {
                val state = savedInstanceState.getParcelable<MapState>("state_map")
                val layerId0 = savedInstanceState.getLong("map0_id", -1L)
                val layerId1 = savedInstanceState.getLong("map1_id", -1L)
                // If the key is absent, the field's current value (50) is kept.
                opacity = savedInstanceState.getFloat("opacity", opacity)

                // A recreated activity whose bundle lacks map state is treated as an error.
                if (state == null) {
                    throw IllegalStateException()
                }

                layer0 = layerMan.getTiledMapLayer(this, layerId0, true)
                MapViewHelper.initMap(
                    mapView,
                    this,
                    StorageHelper.getCacheRoot(this),
                    layer0,
                    this,
                    state.center,
                    state.zoom
                )

                // -1 is what onSaveInstanceState writes when there is no overlay. setCompareLayer
                // reapplies the restored opacity, and the labels get matching alphas: opacity 50
                // gives both 0.5.
                if (layerId1 != -1L) {
                    layerMan.getLayerInfo(layerId1)?.let { setCompareLayer(it) }
                    layer1?.let {
                        tvLayerCompare.alpha = opacity / 100f
                        tvLayerBase.alpha = 1f - opacity / 100f
                    }
                }
            }
        }

        // Runs after either branch, so the base label matches whichever layer was loaded.
        tvLayerBase.text = layer0?.getLabel(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // These keys must match the ones read in onCreate, and an absent layer is saved as -1.
        outState.putParcelable("state_map", MapState.CREATOR.createFrom(mapView))
        outState.putLong("map0_id", layer0?.layerId ?: -1L)
        outState.putLong("map1_id", layer1?.layerId ?: -1L)
        outState.putFloat("opacity", opacity)
    }

    fun onTileLoadProgress(progress: Int) {
        // not used
    }

    fun onScrollMap(dx: Float, dy: Float): Boolean {
        // not used
        return false
    }

    /**
     * These callbacks ignore their events, and the Boolean ones return false.
     */
    override fun headingChanged(angle: Float) {
        // not used
    }

    override fun zoomLevelChanged(zoomLevel: Int) {
        // not used
    }

    override fun onSingleTapConfirmed(ev: MotionEvent): Boolean {
        // not used
        return false
    }

    override fun onLongPress(x: Float, y: Float): Boolean {
        // not used
        return false
    }

    override fun preOnTouchEvent(ev: MotionEvent): Boolean {
        // not used
        return false
    }

    override fun mapProjectionChanged(newProjection: Projection) {
        // not used
    }

    override fun postOnTouchEvent(event: MotionEvent) {}

    override fun mapViewInited(view: TileMapViewApi) {}

    override fun baseScaleChanged(newBaseScale: Float) {}

    override fun overZoomFactorChanged(overzoomFactor: Float) {}

    /**
     * If the manager returns null for the id, nothing changes: not the map, not layer0 and not the
     * label.
     */
    fun setBaseLayer(layerInfo: MapInfo) {
        val layer = layerMan.getTiledMapLayer(this, layerInfo.id, true)
        if (layer != null) {
            mapView.setTiledMapLayer(layer)
            mapView.invalidate()
            tvLayerBase.text = layer.getLabel(this)

            layer0 = layer
        }
    }

    fun setCompareLayer(layerInfo: MapInfo) {
        val layer = layerMan.getTiledMapLayer(this, layerInfo.id, true)
        if (layer != null) {
            // Opacity is set before the overlay is installed, so it is drawn at the slider's level
            // from the first frame. A null layer leaves the previous overlay in place.
            layer.opacity = opacity.toInt()
            mapView.setTiledOverlay(layer)
            mapView.invalidate()
            tvLayerCompare.text = layer.getLabel(this)

            layer1 = layer
        }
    }

    companion object {
    }
}
