package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * How a waypoint icon is drawn: its drawable, size in pixels and the anchor (fractions of the
 * size) that sits on the waypoint's position.
 */
public final class MarkerStyle {
    public final Drawable drawable;
    public final int width;
    public final int height;
    public final float anchorX;
    public final float anchorY;
    /** Gap in pixels between the marker and a bubble shown below it. */
    public final float bubbleOffset;

    public MarkerStyle(Drawable drawable, float anchorX, float anchorY, float bubbleOffset) {
        this.drawable = drawable;
        this.width = drawable.getIntrinsicWidth();
        this.height = drawable.getIntrinsicHeight();
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.bubbleOffset = bubbleOffset;
    }

    /**
     * Draws the icon with its anchor at (x, y); a selected marker is drawn half as large again.
     */
    public void draw(Canvas canvas, float x, float y, float scale, boolean selected) {
        float s = selected ? scale * 1.5f : scale;
        int w = (int) (width * s);
        int h = (int) (height * s);
        int left = (int) (x - anchorX * w);
        int top = (int) (y - anchorY * h);
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }
}
