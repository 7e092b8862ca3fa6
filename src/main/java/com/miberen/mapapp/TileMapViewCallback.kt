package com.miberen.mapapp

import android.view.MotionEvent
import unnamed.TileMapViewApi
import projections.Projection

/**
 * Callback interface for map view events.
 */
interface TileMapViewCallback {

    /**
     * Is called *before* the MapView's *onTouchEvent* method gets called.
     */
    fun preOnTouchEvent(e: MotionEvent): Boolean

    /**
     * Is called *after* the MapView's *onTouchEvent* method gets called.
     */
    fun postOnTouchEvent(event: MotionEvent)

    /**
     * Is called when a single tap has been confirmed.
     */
    fun onSingleTapConfirmed(e: MotionEvent): Boolean

    /**
     * Is called when a long-press was registered.
     */
    fun onLongPress(x: Float, y: Float): Boolean

    /**
     * Called when the map-view got instantiated.
     */
    fun mapViewInited(view: TileMapViewApi)

    /**
     * Called when the map-projection has changed.
     */
    fun mapProjectionChanged(newProjection: Projection)

    /**
     * Called when the zoom-level has changed.
     */
    fun zoomLevelChanged(newZoomLevel: Int)

    /**
     * Called when the base scale has changed.
     */
    fun baseScaleChanged(newBaseScale: Float)

    /**
     * Called when the overzoom-factor was changed.
     */
    fun overZoomFactorChanged(overzoomFactor: Float)

    /**
     * Called when the map's heading has changed.
     */
    fun headingChanged(heading: Float)
}
