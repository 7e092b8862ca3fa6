package com.miberen.mapapp

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.core.os.BundleCompat
import manager.LayerManager
import unnamed.GeoPoint
import unnamed.TrackPoint
import unnamed.TrackRepositoryProvider

/**
 * Replays a track (item_type 1, "item_id") or one of its segments (item_type 2, "segment") on a full
 * screen map: the map follows the track's points one by one, from the start when "autostart" is set.
 * "layer_id", "map_center" and "zoom" give the map as the caller showed it.
 */
class TrackAnimationFullscreenActivity : BaseActivity() {
    lateinit var mapFrag: TileMapPreviewFragment
    var points: List<TrackPoint> = emptyList()
    var position = 0
    private val handler = Handler(Looper.getMainLooper())
    private val step = object : Runnable {
        override fun run() {
            if (position >= points.size) return
            val p = points[position++]
            mapFrag.getMapView().setMapCenter(GeoPoint(p.latitude, p.longitude))
            handler.postDelayed(this, STEP_MILLIS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapFrag = TileMapPreviewFragment()
        supportFragmentManager.beginTransaction().replace(android.R.id.content, mapFrag).commitNow()
    }

    // the map fragment has its view from onStart on
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val center = intent.extras?.let { BundleCompat.getParcelable(it, "map_center", GeoPoint::class.java) }
        TileMapPreviewFragment.createConfig(this, center?.latitude ?: 0.0, center?.longitude ?: 0.0, intent.getIntExtra("zoom", 0))?.let { config ->
            intent.getLongExtra("layer_id", -1L).takeIf { it != -1L }?.let { LayerManager.getInstance(this).getTiledMapLayer(this, it, true) }?.let { config.layer = it }
            mapFrag.initMap(this, config)
        }
        val segment = if (intent.getIntExtra("item_type", 1) == 2) intent.getIntExtra("segment", -1) else -1
        val track = TrackRepositoryProvider.getInstance(this).getTrack(intent.getLongExtra("item_id", -1L), segment) ?: return finish()
        title = track.track.name
        points = track.segments.flatMap { it.points }
        mapFrag.showTrack(track, false, -1L, -1, null)
        if (intent.getBooleanExtra("autostart", false)) handler.post(step)
    }

    override fun onDestroy() {
        handler.removeCallbacks(step)
        super.onDestroy()
    }

    companion object {
        const val STEP_MILLIS = 200L
    }
}
