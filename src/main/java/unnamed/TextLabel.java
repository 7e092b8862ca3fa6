package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A text on a filled box, on the side of a point its alignments name (centred where null) and kept
 * margin pixels away from it.
 */
public final class TextLabel {
    public final Paint paint;
    public final Paint backgroundPaint;
    public final HorizontalAlign horizontal;
    public final VerticalAlign vertical;
    public final int flags;
    public final float padding;
    public final RectF box = new RectF();
    public String text;
    public float margin;

    public TextLabel(Context ctx, String text, float textSize, int textColor, int backgroundColor, HorizontalAlign horizontal, VerticalAlign vertical, int flags) {
        this.text = text;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.flags = flags;
        this.paint = PaintFactory.createPaint(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        this.backgroundPaint = PaintFactory.createPaint(true);
        backgroundPaint.setColor(backgroundColor);
        this.padding = textSize / 4f;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Draws the label beside (x, y); the text stays upright whatever the map's rotation.
     */
    public void draw(Canvas canvas, float x, float y, float rotation) {
        if (text == null) {
            return;
        }
        float w = paint.measureText(text) + 2 * padding;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.descent - fm.ascent + 2 * padding;
        float left = horizontal == HorizontalAlign.RIGHT ? x + margin : horizontal == HorizontalAlign.LEFT ? x - margin - w : x - w / 2;
        float top = vertical == VerticalAlign.BOTTOM ? y + margin : vertical == VerticalAlign.TOP ? y - margin - h : y - h / 2;
        box.set(left, top, left + w, top + h);
        canvas.drawRect(box, backgroundPaint);
        canvas.drawText(text, left + padding, top + padding - fm.ascent, paint);
    }
}
