/*
 * Shows a ScreenTileMapView2 with zoom controls and a toolbar, and acts as the map view's callback
 * and as the layer toggle host. With no pending preview config, onCreateView sets the map up from
 * the saved layer, center and zoom in the default preferences and adds a ControlsFragment. Zoom
 * button clicks and zoom change callbacks both go through updateZoomControls, which enables the
 * buttons against the active layer's zoom range. A preview config passed to initWithConfig is kept
 * and applied again when the view is created. When the map view reports it is initialized, its
 * center and zoom are set once more.
 */
package com.miberen.mapapp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.miberen.mapapp.ui.SMZoomControls
import unnamed.DialogShowHelper
import unnamed.GeoPoint
import manager.LayerManager
import projections.Projection
import unnamed.LayerToggleDialog
import unnamed.LayerToggleHost
import unnamed.TileMapViewApi
import unnamed.MapContext
import com.miberen.mallorca.R

/**
 * Shows a tile map with zoom controls and a toolbar.
 */
class TileMapFragment : Fragment(), TileMapViewCallback, LayerToggleHost {

    lateinit var mapView: ScreenTileMapView2
        private set
    lateinit var zoomCtrls: SMZoomControls
    private lateinit var toolbar: Toolbar

    lateinit var overlayManager: MapContext
        private set

    private var pendingConfig: TileMapPreviewFragment.PreviewConfig? = null

    private var previewCallback: TileMapPreviewFragment.PreviewCallback? = null

    /**
     * remember if the map view was already initialized
     */
    private var initialized: Boolean = false

    private fun addMenuItems(menu: Menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.layers)
                .setIcon(R.drawable.ic_layers)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.waypoints)
                .setIcon(IconFactory.iconFor(0))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tilemap_fragment, container, false)

        mapView = view.findViewById<ScreenTileMapView2>(R.id.mapview)!!
        zoomCtrls = view.findViewById<SMZoomControls>(R.id.zoom_controls)!!
        toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!

        // Copied to a local so the smart cast to non-null holds; the property is a var.
        val pendingConfig = this.pendingConfig

        if (pendingConfig != null) {
            applyPreviewConfig(pendingConfig)
        } else {
            val ctx = requireContext()
            val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
            // The default of -1 stands for no saved layer id.
            val layerId = prefs.getLong("map.layer.id", -1L)
            val layer = LayerManager.getInstance(ctx).getTiledMapLayer(ctx, layerId, true)
            // Stored as ints and turned into degrees by GeoPoint.converter; a missing value reads
            // as 0, as does a missing zoom.
            val degLat = GeoPoint.converter.toDegrees(prefs.getInt("map.lat", 0))
            val degLon = GeoPoint.converter.toDegrees(prefs.getInt("map.lon", 0))

            val zoom = prefs.getInt("map.zoom", 0)

            mapView.initMap(ctx, StorageHelper.getCacheRoot(ctx), layer, this, degLat, degLon, zoom)

            // The child fragment manager restores its fragments when the view is recreated, so
            // this check keeps a second ControlsFragment from being added.
            if (childFragmentManager.findFragmentById(R.id.controls) == null) {
                childFragmentManager.beginTransaction()
                    .add(R.id.controls, ControlsFragment())
                    .commit()
            }
        }

        zoomCtrls.setOnZoomClickListener(object : SMZoomControls.ZoomClickListener {
            override fun onZoomInClick() {
                if (mapView.zoomIn(null)) updateZoomControls(mapView.zoomLevel)
            }

            override fun onZoomInLongClick() {
            }

            override fun onZoomOutClick() {
                if (mapView.zoomOut()) updateZoomControls(mapView.zoomLevel)
            }

            override fun onZoomOutLongClick() = false
        })

        // Built on the application context and the current map view, so it is replaced with each
        // new view.
        overlayManager = MapContext(requireContext().applicationContext, mapView)

        addMenuItems(toolbar.menu)
        // handleMenuItem sits in the companion object, so this fragment is passed in explicitly.
        toolbar.setOnMenuItemClickListener { item -> handleMenuItem(this, item) }

        return view
    }

    /**
     * Does nothing while no layer is set. For example, with a layer range of 5 to 18 at zoom 18,
     * zoom in is disabled and zoom out stays enabled. Zoom out stays enabled at the minimum while
     * the map view's overZoomStep is above 0.
     */
    private fun updateZoomControls(zoom: Int) {
        with(mapView.tiledMapLayer) {
            if (this != null) {
                zoomCtrls.setIsZoomInEnabled(zoom < getMaxZoom())
                zoomCtrls.setIsZoomOutEnabled(zoom > getMinZoom() || mapView.overZoomStep > 0)
                zoomCtrls.zoomLevel = zoom
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mapView.release()
        // Reset so that applyPreviewConfig runs initMap again on the next view.
        initialized = false
    }

    override fun onSingleTapConfirmed(event: MotionEvent) = false

    fun onScroll(x: Float, y: Float) = false

    override fun onLongPress(x: Float, y: Float) = false

    override fun mapProjectionChanged(newProjection: Projection) {

    }

    override fun zoomLevelChanged(zoom: Int) {
        updateZoomControls(zoom)
    }

    override fun baseScaleChanged(scale: Float) {

    }

    override fun overZoomFactorChanged(scaleFactor: Float) {

    }

    override fun mapViewInited(view: TileMapViewApi) {
        // Center and zoom are set again after initialization, then the preview callback receives
        // the map view.
        pendingConfig?.also {
            mapView.setCenter(it.centerLat, it.centerLon)
            mapView.setZoomLevel(it.zoom)
        }

        previewCallback?.onPreviewReady(mapView)
    }

    /**
     * True only when a config is pending and it does not block touch; with no config, null ==
     * false gives false.
     */
    fun onDown(e: MotionEvent) = pendingConfig?.blocksTouch == false

    /**
     * True only when a pending config blocks touch; with no config this is false.
     */
    override fun preOnTouchEvent(e: MotionEvent) = pendingConfig?.blocksTouch == true

    override fun postOnTouchEvent(event: MotionEvent) {}

    override fun headingChanged(heading: Float) {}

    override fun getTileMapView() = mapView

    /**
     * Gives -1 while no layer is set.
     */
    override fun getLayerId() = mapView.getTiledMapLayer()?.layerId ?: -1L

    override fun setActiveLayer(layer: TiledMapLayer, autoSwitch: Boolean) {
        mapView.setTiledMapLayer(layer)
        // Refreshes the zoom buttons for the new layer's range.
        updateZoomControls(mapView.getZoomLevel())
    }

    override fun setOverlayLayer(overlay: TiledMapLayer?) = mapView.setTiledOverlay(overlay)

    /**
     * Needs the view to exist, since applyPreviewConfig reads mapView and zoomCtrls. The config is
     * stored afterwards so that onCreateView and mapViewInited can apply it again.
     */
    fun initWithConfig(ctx: Context, initConfig: TileMapPreviewFragment.PreviewConfig) {
        applyPreviewConfig(initConfig)
        pendingConfig = initConfig
    }

    private fun applyPreviewConfig(c: TileMapPreviewFragment.PreviewConfig) {
        with(requireContext()) {
            val mv = mapView
            // initMap runs only once per created view. Later configs update only offline
            // mode, tap zoom, center, zoom and animation.
            if (!initialized) {
                mv.setDoDraw(c.doDraw)
                // A config without a file falls back to the app's cache root.
                val cacheDir = c.file ?: StorageHelper.getCacheRoot(applicationContext)
                mv.initMap(this, cacheDir, c.layer, this@TileMapFragment, c.centerLat, c.centerLon, c.zoom)
                initialized = true
            }
            mv.setOffline(c.offline)
            mv.setTapZoomEnabled(c.tapZoom)
            mv.setCenter(c.centerLat, c.centerLon)
            mv.setZoomLevel(c.zoom)
            mv.setShowZoomAnimation(c.zoomAnimation)

            // Only ever hides the controls; a config with controlsVisible true leaves their
            // visibility as it is.
            if (!c.controlsVisible) zoomCtrls.visibility = View.GONE
        }
    }

    companion object {
        private fun handleMenuItem(f: TileMapFragment, item: MenuItem): Boolean {
            var handled = true
            // Ids 1 and 2 are the ones added in addMenuItems; any other id returns false.
            when (item.itemId) {
                1 -> DialogShowHelper.show(f.activity, LayerToggleDialog(), "layerToggle")
                2 -> {
                    f.activity?.also {
                        // The waypoint list opens only when the activity is a ToolbarHost, but
                        // item 2 still counts as handled either way.
                        if (it is ToolbarHost) {
                            ActivityNavigator.showWaypointList(it, it.getMapState())
                        }
                    }
                }
                else -> handled = false
            }
            return handled
        }
    }
}
