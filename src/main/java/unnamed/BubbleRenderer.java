package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A rounded bubble drawn next to an anchor point, on the side anchorSide names; subclasses
 * measure and draw what it holds.
 */
public abstract class BubbleRenderer {
    public AnchorSide anchorSide = AnchorSide.TOP;
    public final Paint fillPaint = PaintFactory.createPaint(true);
    public float cornerRadius;
    protected final RectF frame = new RectF();

    protected abstract float contentWidth();

    protected abstract float contentHeight();

    protected abstract void drawContent(Canvas canvas, RectF frame);

    /**
     * Draws the bubble at the anchor: above it (TOP), below it (BOTTOM) or centred on it.
     */
    public void draw(Canvas canvas, float x, float y, Paint outline) {
        float w = contentWidth();
        float h = contentHeight();
        float top;
        if (anchorSide == AnchorSide.TOP) {
            top = y - h;
        } else if (anchorSide == AnchorSide.BOTTOM) {
            top = y;
        } else {
            top = y - h / 2;
        }
        frame.set(x - w / 2, top, x + w / 2, top + h);
        canvas.drawRoundRect(frame, cornerRadius, cornerRadius, fillPaint);
        if (outline != null) {
            canvas.drawRoundRect(frame, cornerRadius, cornerRadius, outline);
        }
        drawContent(canvas, frame);
    }

    /**
     * draw with the bubble's default outline (bit 8 of mask: the outline was not given).
     */
    public static void drawDefault(BubbleRenderer bubble, Canvas canvas, float x, float y, int mask) {
        bubble.draw(canvas, x, y, bubble.defaultOutline());
    }

    protected Paint defaultOutline() {
        return null;
    }
}
