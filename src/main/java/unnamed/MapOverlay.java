package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Bundle;

import java.util.List;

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
     * Sets path to the line through the points on the screen.
     */
    public static void linePath(MapView mapView, List<GeoPoint> points, Path path, ScreenPoint reuse) {
        path.rewind();
        for (int i = 0; i < points.size(); i++) {
            mapView.mapToScreen(points.get(i), reuse);
            if (i == 0) {
                path.moveTo(reuse.x, reuse.y);
            } else {
                path.lineTo(reuse.x, reuse.y);
            }
        }
    }

    /**
     * The key of one value of an overlay's saved state, e.g. "layer2.hidden".
     */
    public static String childKey(String bundleKey, String child) {
        return bundleKey + "." + child;
    }
}
