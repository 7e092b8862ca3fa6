/*
 * Lays text out as lines: the width is the widest line and the height is the line count times the
 * font spacing, each plus padding on both sides. The lines are drawn downward from the frame's
 * top-left corner, inside that padding, and the outline paint is taken from the owning overlay.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The info bubble of the marker overlay: lines of text on a light rounded bubble with the
 * overlay's outline.
 */
public final class TextBubble extends BubbleRenderer {
    private final MarkerOverlay overlay;
    public final Paint textPaint = PaintFactory.createPaint(true);
    public final float padding;
    public String text = "";
    /**
     * Empty until setText runs, so the bubble is then only 2 * padding wide and high.
     */
    private String[] lines = new String[0];

    public TextBubble(MarkerOverlay overlay, float radius, Context context) {
        this.overlay = overlay;
        float density = context.getResources().getDisplayMetrics().density;
        // 13 sp, so the size follows the user's font scale through scaledDensity.
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.parseColor("#ff333333"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#f0ffffff"));
        // 8 dp; at density 2 that is 16 px, so each dimension grows by 32 px.
        padding = 8 * density;
        cornerRadius = radius;
    }

    public void setText(String text) {
        this.text = text;
        // "a\nb" gives two lines; an empty text still gives one empty line.
        lines = text.split("\n");
    }

    private float lineHeight() {
        return textPaint.getFontSpacing();
    }

    @Override
    protected float contentWidth() {
        float w = 0;
        for (String line : lines) {
            w = Math.max(w, textPaint.measureText(line));
        }
        return w + 2 * padding;
    }

    @Override
    protected float contentHeight() {
        return lines.length * lineHeight() + 2 * padding;
    }

    @Override
    protected void drawContent(Canvas canvas, RectF frame) {
        // The ascent is negative, so subtracting it drops the first baseline until the glyph tops
        // sit on the padding line.
        float y = frame.top + padding - textPaint.getFontMetrics().ascent;
        for (String line : lines) {
            canvas.drawText(line, frame.left + padding, y, textPaint);
            y += lineHeight();
        }
    }

    @Override
    protected Paint defaultOutline() {
        return overlay.outlinePaint;
    }
}
