package unnamed;

import android.view.MotionEvent;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Gets the map's touches before the screen's own handling.
 *
 * @return whether it used the touch.
 */
public interface OverlayTouchHandler {
    boolean handleTouch(MotionEvent event, ScreenTileMapView2 mapView);
}
