package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.miberen.mallorca.R;

import projections.Projection;

/**
 * Overlay 15 of the tile download mode: a frame on the screen (left, top, right, bottom in pixels)
 * whose map area is the bounding box to download; outside the frame the map is dimmed.
 */
public final class TrimBBoxOverlay extends MapOverlay {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int width;
    public int height;
    /** The frame to start with (e.g. the one of an earlier trim); null: inset in the view. */
    public RectF initialFrame;
    public boolean framed;
    public MapView mapView;
    public final float margin;
    public final float topMargin;
    public final Paint framePaint = PaintFactory.createPaint(true);
    public final Paint dimPaint = PaintFactory.createPaint(true);

    public TrimBBoxOverlay(Context ctx) {
        Resources res = ctx.getResources();
        margin = res.getDimension(R.dimen.dip16);
        topMargin = res.getDimension(R.dimen.dip64) + margin;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * res.getDisplayMetrics().density);
        framePaint.setColor(Color.parseColor("#ffff6f00"));
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(Color.parseColor("#66000000"));
        priority = 400;
    }

    /**
     * Sets the frame, on the first call from initialFrame or inset by the margins.
     */
    public void layout(int viewWidth, int viewHeight) {
        width = viewWidth;
        height = viewHeight;
        if (framed) {
            return;
        }
        framed = true;
        if (initialFrame != null) {
            left = initialFrame.left;
            top = initialFrame.top;
            right = initialFrame.right;
            bottom = initialFrame.bottom;
        } else {
            left = margin;
            top = topMargin;
            right = viewWidth - margin;
            bottom = viewHeight - margin;
        }
    }

    /**
     * @return the map area inside the frame, or null before the map was drawn.
     */
    public BoundingBox getBBox() {
        if (mapView == null || !framed) {
            return null;
        }
        GeoPoint nw = mapView.fromScreen(left, top, null);
        GeoPoint se = mapView.fromScreen(right, bottom, null);
        BoundingBox box = new BoundingBox(nw.latitude, se.longitude, se.latitude, nw.longitude);
        box.normalize();
        return box;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        this.mapView = mapView;
        layout(((View) mapView).getWidth(), ((View) mapView).getHeight());
        canvas.drawRect(0, 0, width, top, dimPaint);
        canvas.drawRect(0, bottom, width, height, dimPaint);
        canvas.drawRect(0, top, left, bottom, dimPaint);
        canvas.drawRect(right, top, width, bottom, dimPaint);
        canvas.drawRect(left, top, right, bottom, framePaint);
    }
}
