package unnamed;

import android.graphics.Canvas;

/** Something drawn over an offscreen map preview. */
public abstract class Overlay {
    public abstract void draw(Canvas canvas, MapProjection projection, BoundingBox bounds, Object buffer, boolean simplified);

    /** Draws with the defaults the mask leaves open (no simplification unless bit 16 is clear). */
    public static void draw$default(Overlay overlay, Canvas canvas, MapProjection projection, BoundingBox bounds, Object buffer, boolean simplified, int mask) {
        overlay.draw(canvas, projection, bounds, buffer, (mask & 16) != 0 ? false : simplified);
    }
}
