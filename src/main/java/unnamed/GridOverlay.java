/*
 * Draws a coordinate grid over the map. draw picks the mode from gridType: for UTM it hands the
 * canvas to a UtmGridOverlay built on first use. Otherwise drawOverlay chooses a degree step by
 * how many pixels one degree spans, strokes each meridian and parallel at that step across the
 * visible box, and labels each one at the screen edge. The line paint and both TextLabels are
 * built once in the constructor. The scratch points and the view box are reused by every draw.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.preference.PreferenceManager;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ScreenTileMapView2;

import java.text.DecimalFormat;

import projections.Projection;

/**
 * Overlay 12: a latitude/longitude grid, or the UTM grid (UtmGridOverlay) after
 * setGridType(UTM). Line colour from the preference pref_gridoverlay_line_color.
 */
public class GridOverlay extends MapOverlay {
    /** Grid steps in degrees, largest first. */
    public static final double[] degreeSteps = {30, 10, 5, 2, 1, 0.5, 0.2, 0.1, 0.05, 0.02, 0.01, 0.005, 0.002, 0.001};

    /**
     * The application context is kept because it is what the lazily built UtmGridOverlay receives.
     */
    public final Context context;
    public GridType gridType = GridType.LATLON;
    /**
     * Stays null until the first UTM draw and is kept afterwards, even if the type is set back to
     * LATLON.
     */
    public UtmGridOverlay utmGrid;
    public float textSize;
    public int labelTextColor;
    public int labelBackgroundColor;
    public int verticalLabelTextColor;
    public int verticalLabelBackgroundColor;
    public float verticalLabelOffset;
    public float horizontalLabelOffset;
    /**
     * The minimum pixel gap between neighbouring lines; the constructor sets it to twice dip64.
     */
    public float labelSpacing;
    public int majorDotColor;
    public int majorDotOutlineColor;
    public int dotColor;
    public int dotOutlineColor;
    public final Paint linePaint;
    public final ScreenPoint startPoint = new ScreenPoint();
    public final ScreenPoint endPoint = new ScreenPoint();
    public final GeoPoint corner = new GeoPoint();
    public final BoundingBox view = new BoundingBox();
    public final TextLabel latLabel;
    public final TextLabel lonLabel;

    public GridOverlay(Context ctx) {
        this.context = ctx.getApplicationContext();
        Resources res = ctx.getResources();
        // A saved colour wins, otherwise the default grid colour is used. The same colour serves
        // the lines and both dot colours.
        int lineColor = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("pref_gridoverlay_line_color", ctx.getColor(R.color.default_color_grid_fg));
        this.textSize = res.getDimension(R.dimen.sp12);
        this.labelTextColor = Color.BLACK;
        this.labelBackgroundColor = Color.parseColor("#99ffffff");
        this.verticalLabelTextColor = Color.BLACK;
        this.verticalLabelBackgroundColor = Color.parseColor("#99ffffff");
        this.horizontalLabelOffset = res.getDimension(R.dimen.dip6);
        this.verticalLabelOffset = res.getDimension(R.dimen.dip6);
        this.labelSpacing = res.getDimension(R.dimen.dip64) * 2;
        this.majorDotColor = lineColor;
        this.majorDotOutlineColor = Color.WHITE;
        this.dotColor = lineColor;
        this.dotOutlineColor = Color.WHITE;
        Paint paint = PaintFactory.createPaint(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(res.getDimension(R.dimen.dp1));
        paint.setColor(lineColor);
        this.linePaint = paint;
        // Latitude labels use RIGHT, which puts the label's left edge on its point, so when drawn
        // at x 0 they start at the left screen edge.
        this.latLabel = new TextLabel(ctx, null, textSize, labelTextColor, labelBackgroundColor, HorizontalAlign.RIGHT, VerticalAlign.CENTER, 0);
        // Longitude labels are centred horizontally on their meridian's x and drawn at y 0.
        this.lonLabel = new TextLabel(ctx, null, textSize, labelTextColor, labelBackgroundColor, HorizontalAlign.CENTER, VerticalAlign.BOTTOM, 0);
        this.priority = 100;
    }

    public String getTitle(Context ctx) {
        return ctx.getString(R.string.overlay_grid_latlon);
    }

    /**
     * Only read on the next draw; no redraw is requested here.
     */
    public void setGridType(GridType type) {
        this.gridType = type;
    }

    /**
     * Updates the paints of the labels that already exist; in this class the textSize field is
     * otherwise read only by the constructor.
     */
    public void setTextSize(float size) {
        this.textSize = size;
        latLabel.paint.setTextSize(size);
        lonLabel.paint.setTextSize(size);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        // The cast requires the overlay to be drawn on a ScreenTileMapView2.
        ScreenTileMapView2 map = (ScreenTileMapView2) mapView;
        if (gridType == GridType.UTM) {
            if (utmGrid == null) {
                utmGrid = new UtmGridOverlay(context);
            }
            utmGrid.drawOverlay(canvas, map, projection, matrix);
        } else {
            drawOverlay(canvas, map, projection, matrix);
        }
    }

    /**
     * Draws meridians and parallels at the largest step that keeps about labelSpacing pixels
     * between lines, each labelled at the left or top edge.
     */
    public void drawOverlay(Canvas canvas, ScreenTileMapView2 map, Projection projection, Matrix matrix) {
        // box is whatever fillPoint returns for the reused view box, i.e. the visible bounds.
        BoundingBox box = map.fillPoint(view);
        // Pixels per degree of longitude across the screen width. The 1e-9 floor keeps a
        // zero-width box from dividing by zero.
        double pixelsPerDegree = map.getWidth() / Math.max(1e-9, box.east - box.west);
        double step = degreeSteps[0];
        // Walks down from 30 and keeps the last step that is still at least labelSpacing pixels
        // wide, stopping at the first narrower one. E.g. 1080 px over 2° gives 540 px/°; with
        // labelSpacing 256, 1° (540) and 0.5° (270) pass and 0.2° (108) stops, so step is 0.5. If
        // even 30° is narrower, step stays 30.
        for (double s : degreeSteps) {
            if (s * pixelsPerDegree < labelSpacing) {
                break;
            }
            step = s;
        }
        // The number of decimals follows the step: 0.5 gives "0.0", so 3 prints as "3.0°", while
        // steps below 0.01 get three decimals.
        DecimalFormat format = new DecimalFormat(step >= 1 ? "0" : step >= 0.1 ? "0.0" : step >= 0.01 ? "0.00" : "0.000");
        // Starts on the first multiple of step at or east of the west edge, e.g. west 2.63 with
        // step 0.5 gives ceil(5.26) × 0.5 = 3.0.
        for (double lon = GridMath.ceilToStep(box.west, step); lon <= box.east; lon += step) {
            map.projectLine(box.north, lon, box.south, lon, startPoint, endPoint, true);
            drawSegment(canvas, startPoint, endPoint, 0);
            lonLabel.setText(format.format(lon) + "°");
            // The label sits at the midpoint x of the projected meridian, on the top edge.
            lonLabel.draw(canvas, Math.min(startPoint.x, endPoint.x) + Math.abs(startPoint.x - endPoint.x) / 2, 0, 0);
        }
        // Parallels reuse the longitude-based step, so both directions share one spacing and one
        // format.
        for (double lat = GridMath.ceilToStep(box.south, step); lat <= box.north; lat += step) {
            map.projectLine(lat, box.west, lat, box.east, startPoint, endPoint, true);
            drawSegment(canvas, startPoint, endPoint, 0);
            latLabel.setText(format.format(lat) + "°");
            // The label sits at the left edge, at the mean y of the projected parallel's ends.
            latLabel.draw(canvas, 0, (startPoint.y + endPoint.y) / 2, 0);
        }
    }

    /**
     * Draws a grid line; level 0 is a major line.
     */
    public void drawSegment(Canvas canvas, ScreenPoint start, ScreenPoint end, int level) {
        // Every level is drawn with the same linePaint.
        canvas.drawLine(start.x, start.y, end.x, end.y, linePaint);
    }
}
