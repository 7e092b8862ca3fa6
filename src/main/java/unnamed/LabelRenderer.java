package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a one-line text centred on a point, over a rounded background.
 */
public final class LabelRenderer {
    public final Paint textPaint = PaintFactory.createPaint(true);
    public final Paint backgroundPaint = PaintFactory.createPaint(true);
    /** Padding around the text, in percent of the text size. */
    public int padding;
    public float cornerRadius;
    private final RectF background = new RectF();

    public LabelRenderer(Context context) {
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = Math.max(0f, radius);
    }

    /**
     * Draws the text centred on x with its baseline at y.
     */
    public void draw(Canvas canvas, String text, float x, float y) {
        float pad = textPaint.getTextSize() * padding / 100f;
        float half = textPaint.measureText(text) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        background.set(x - half - pad, y + fm.ascent - pad / 2, x + half + pad, y + fm.descent + pad / 2);
        canvas.drawRoundRect(background, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawText(text, x, y, textPaint);
    }
}
