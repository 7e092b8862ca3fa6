package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;

import projections.Projection;

/**
 * Something drawn above the tiles of the map view. Overlays of lower priority are drawn first.
 */
public abstract class MapOverlay {
    public int priority;
    /** A hidden overlay stays on the map but is not drawn. */
    public boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Draws the overlay; matrix maps world pixels of the tile zoom to the screen.
     */
    public abstract void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix);

    public void saveState(Bundle outState, String bundleKey) {
    }

    public void restoreState(Activity activity, Bundle savedState, String bundleKey) {
    }

    /**
     * The key of one value of an overlay's saved state, e.g. "layer2.hidden".
     */
    public static String childKey(String bundleKey, String child) {
        return bundleKey + "." + child;
    }
}
