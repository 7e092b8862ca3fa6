/*
 * Shows a tiled map preview and returns its center as the chosen location. onCreate takes the
 * layer from the layerId extra or the stored map layer, and the start point from the init_center
 * extra or the stored map position. It then configures the map fragment at zoom 12. Tapping the
 * confirm button reads the current center and returns it with RESULT_OK.
 */
package com.miberen.mapapp

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import unnamed.GeoPoint
import layers.AddWaypointOverlay
import unnamed.MapViewUtils
import com.miberen.mallorca.R
import manager.LayerManager

/**
 * Lets the user select a location by choosing the map center.
 */
class SelectLocationFromMapActivity : AppCompatActivity() {

    companion object

    private lateinit var mapFragment: TileMapFragment

    /**
     * The center is put on the launching intent under location, and that intent is returned as the
     * result.
     */
    private fun onConfirmClick(view: View) {
        val center = MapViewUtils.getCenter(mapFragment.mapView)
        intent.putExtra("location", center)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_select_location_from_map)

        mapFragment = supportFragmentManager.findFragmentById(R.id.map_fragment) as TileMapFragment
        val layerManager = LayerManager.getInstance(this)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)

        val layerId = if (intent.hasExtra("layerId")) {
            intent.getLongExtra("layerId", -1)
        } else {
            prefs.getLong("map.layer.id", -1)
        }
        val center = GeoPoint()
        // An init_center extra that reads as null leaves the center at a default GeoPoint.
        if (intent.hasExtra("init_center")) {
            val initCenter = intent.getParcelableExtra<GeoPoint>("init_center")
            if (initCenter != null) {
                center.setFrom(initCenter)
            }
        } else {
            // Stored latE6 and lonE6 integers are converted to degrees; missing values read 0.
            val latE6 = prefs.getInt("map.lat", 0)
            val lonE6 = prefs.getInt("map.lon", 0)
            center.setCoords(GeoPoint.converter.toDegrees(latE6), GeoPoint.converter.toDegrees(lonE6))
        }

        // Throws if no tiled layer is returned for the id.
        val layer = layerManager.getTiledMapLayer(this, layerId, true)!!
        val pc = TileMapPreviewFragment.PreviewConfig(layer, center.latitude, center.longitude, 12, false, true, true)
        pc.setCenter(pc.getCenter())
        pc.setZoomEnabled(true)

        mapFragment.initWithConfig(this, pc)

        val om = mapFragment.overlayManager
        om.getOverlay(1) as AddWaypointOverlay

        val btConfirm =
            findViewById<FloatingActionButton>(R.id.fab_select)!!
        btConfirm.setOnClickListener(::onConfirmClick)
    }
}
