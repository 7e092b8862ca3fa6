package com.miberen.mapapp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Four arrows (up, down, left, right) that move the selected point step by step; a tap on one side
 * of the centre reports that direction to the listener.
 */
public class OnScreenCursorsView extends View {

    public interface Listener {
        /** dx, dy: -1, 0 or 1 (screen directions). */
        void onCursorMove(int dx, int dy);
    }

    public Listener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public OnScreenCursorsView(Context context) {
        this(context, null);
    }

    public OnScreenCursorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#cc333333"));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float s = Math.min(cx, cy) / 3f;
        path.reset();
        // up, down, left, right
        arrow(cx, s * 0.5f, 0, 1, s);
        arrow(cx, getHeight() - s * 0.5f, 0, -1, s);
        arrow(s * 0.5f, cy, 1, 0, s);
        arrow(getWidth() - s * 0.5f, cy, -1, 0, s);
        canvas.drawPath(path, paint);
    }

    /** A triangle with its tip at (x, y), opening towards (dx, dy). */
    private void arrow(float x, float y, int dx, int dy, float s) {
        path.moveTo(x, y);
        path.lineTo(x + dx * s - dy * s * 0.7f, y + dy * s - dx * s * 0.7f);
        path.lineTo(x + dx * s + dy * s * 0.7f, y + dy * s + dx * s * 0.7f);
        path.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            if (Math.abs(dx) > Math.abs(dy)) {
                listener.onCursorMove(dx > 0 ? 1 : -1, 0);
            } else {
                listener.onCursorMove(0, dy > 0 ? 1 : -1);
            }
        }
        return true;
    }
}
