/*
 * Draws a speedometer: a 270° arc from the lower left round to the lower right, a needle from the
 * centre, and the rounded speed with its unit label below. The dial's top value grows in steps of
 * 50 with the speed, and all sizes follow the view's smaller half-dimension.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Speedometer datafield: a dial up to the next multiple of 50 with the speed as number. */
public class SpeedView extends View {
    private float speed;
    private String unitLabel = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpeedView(Context context) {
        super(context);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Speed in the display unit. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setUnitLabel(String label) {
        unitLabel = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 135, 270, false, paint);
        // Rounds the speed up to a multiple of 50, with 50 as the minimum: 73 gives 100 and 0
        // gives 50, so the needle stays on the arc.
        float max = Math.max(50f, (float) Math.ceil(speed / 50f) * 50f);
        // Android angles run clockwise from three o'clock: 73 of 100 gives 135 + 197.1 = 332.1°,
        // just above the right-hand side.
        double angle = Math.toRadians(135 + 270 * Math.min(speed, max) / max);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 2.5f);
        canvas.drawText(String.valueOf(Math.round(speed)), cx, cy + r / 2, paint);
        paint.setTextSize(r / 5f);
        canvas.drawText(unitLabel, cx, cy + r * 0.8f, paint);
    }
}
