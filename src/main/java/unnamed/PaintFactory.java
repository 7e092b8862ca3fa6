package unnamed;

import android.graphics.Paint;

/**
 * Paints for drawing on the map.
 */
public final class PaintFactory {
    private PaintFactory() {
    }

    public static Paint createPaint(boolean antiAlias) {
        Paint paint = new Paint();
        paint.setAntiAlias(antiAlias);
        return paint;
    }
}
