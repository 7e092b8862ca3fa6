package unnamed;

import com.miberen.mapapp.TiledMapLayer;

/**
 * Shows or hides the panel of the tiled overlay (OverlayStateFragment).
 */
public interface OverlayStateListener {
    void showOverlayState(TiledMapLayer overlay, boolean show);
}
