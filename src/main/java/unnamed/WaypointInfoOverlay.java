/*
 * Shows an info bubble above one waypoint. setWaypoint builds the text lines once: the name if
 * present, the formatted coordinates, and the altitude only when the location has one. draw only
 * measures and paints those lines each frame, so a changed waypoint shows only after setWaypoint
 * runs again. reset passes null, which empties the lines and makes draw paint nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

import projections.Projection;

/**
 * Overlay 24: an info bubble above a waypoint with its name, coordinates and altitude in the
 * user's formats (setWaypoint formats them again).
 */
public class WaypointInfoOverlay extends MapOverlay {
    public final Context context;
    public Waypoint waypoint;
    public final ArrayList<String> lines = new ArrayList<>();
    public final Paint textPaint = PaintFactory.createPaint(true);
    public final Paint bubblePaint = PaintFactory.createPaint(true);
    public final float padding;
    public final RectF bubble = new RectF();
    public final ScreenPoint screenPt = new ScreenPoint();

    public WaypointInfoOverlay(Context ctx) {
        context = ctx.getApplicationContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        padding = 6 * density;
        textPaint.setTextSize(13 * density);
        textPaint.setColor(Color.BLACK);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(Color.parseColor("#eeffffff"));
        priority = 200;
    }

    public void setWaypoint(Waypoint wp) {
        waypoint = wp;
        // Clearing before the null check means a null waypoint leaves an empty list, and draw
        // returns early.
        lines.clear();
        if (wp == null) {
            return;
        }
        if (wp.name != null) {
            lines.add(wp.name);
        }
        // Every non-null waypoint gets this line, so the list is never empty once a waypoint is
        // set.
        lines.add(CoordinateFormatter.create(context).formatCoordinates(context, wp.getGeoPoint()));
        if (wp.location.hasAltitude()) {
            lines.add(UnitFormatter2.formatAltitude(wp.location.getAltitude(), new DistanceValue(UnitType.M, "")).format(context, DistanceUnit.NORMAL));
        }
    }

    /**
     * Closes the bubble.
     */
    public void reset() {
        setWaypoint(null);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        Waypoint wp = waypoint;
        if (wp == null || lines.isEmpty()) {
            return;
        }
        mapView.mapToScreen(wp.getGeoPoint(), screenPt);
        // For example, 13 px text at density 1 gives a 16.9 px line height; three lines make 50.7
        // px.
        float lineHeight = textPaint.getTextSize() * 1.3f;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, textPaint.measureText(line));
        }
        float height = lineHeight * lines.size();
        // The bubble is centred on the point, as wide as the longest line plus padding on each
        // side. Its bottom sits one padding above the point, and its height is the text height
        // plus 2 padding.
        bubble.set(screenPt.x - width / 2 - padding, screenPt.y - 3 * padding - height, screenPt.x + width / 2 + padding, screenPt.y - padding);
        canvas.drawRoundRect(bubble, padding, padding, bubblePaint);
        // drawText places text by its baseline, so the first line's baseline is one text size
        // below the top padding.
        float y = bubble.top + padding + textPaint.getTextSize();
        for (String line : lines) {
            canvas.drawText(line, bubble.left + padding, y, textPaint);
            y += lineHeight;
        }
    }
}
