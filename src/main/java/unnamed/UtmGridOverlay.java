/*
 * Draws a UTM grid over a map canvas. drawOverlay first traces the 6-degree zone edges, including
 * the split lines around zones 31 to 37 in bands V and X, and the latitude band edges; at zoom 4
 * and 5 it labels each zone-band cell. From zoom 6 it clips the view to the cell holding the map
 * center, takes that area's UTM extent, picks step sizes with getLonStep, getLatStep and
 * roundToNiceStep, then marks each visible grid point and labels eastings, northings and the zone.
 * Scratch objects, caches and the label pool are fields reused on every call, and the step methods
 * read mapRect and boundsScratch, which drawOverlay fills before calling them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ScreenTileMapView2;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Objects;

import kotlin.math.MathKt;
import projections.Projection;

public final class UtmGridOverlay extends GridOverlay {

    /**
     * Pattern "0" prints easting and northing labels as whole metres with no grouping or decimals.
     */
    public static final DecimalFormat integerFormat = new DecimalFormat("0");

    /**
     * Draws the zone-plus-band text such as "32V" at the center of each cell at zoom 4 and 5.
     */
    public final TextLabel overlayLabel;

    /**
     * Shows the center result's zone descriptor near the clipped area's north-west corner, kept
     * inside the view insets.
     */
    public final TextLabel titleLabel;

    /**
     * Easting labels, centered above their anchor point.
     */
    public final TextLabel horizontalLabel;

    /**
     * Northing labels, right-aligned and vertically centered on their anchor point.
     */
    public final TextLabel verticalLabel;

    /**
     * One fill paint recolored twice per dot: outline color for the full circle, then fill color
     * for the inner circle.
     */
    public final Paint dotPaint;

    /**
     * Mantissas roundToNiceStep tries in order, giving steps of 1, 2 or 5 times a power of ten.
     */
    public final double[] niceSteps;
    /**
     * Mantissas getTickLevel tries from largest to smallest at each power of ten.
     */
    public final double[] gridSteps;

    public final UtmConverter gridProjection;

    /**
     * Receives each toLatLon result, so it holds whatever grid point was converted last.
     */
    public final GeoPoint scratchPoint;
    /**
     * Two-slot array that getBandBounds fills as south then north latitude; drawOverlay reuses it
     * for every band lookup.
     */
    public final double[] scratchGeo;

    /**
     * Screen rectangle between a cell's north-west and south-east corners; only its center is
     * used, so an unsorted rectangle still yields the right point.
     */
    public final RectF labelBounds;

    public final Rect mapBounds;
    /**
     * Copy of the view bounds used for the on-screen test of grid points and as the center from
     * which the step methods measure.
     */
    public final RectF mapRect;

    public final ScreenPoint screenPoint;
    /**
     * Holds the map center at the start of drawOverlay, but the corner lookups and both step
     * methods overwrite it, so drawOverlay copies the center coordinates into locals first.
     */
    public final GeoPoint geoPoint;
    /**
     * Rotation matrix and two point buffers shared by getLonStep and getLatStep to turn a screen
     * offset to the map's rotation.
     */
    public final Matrix rotationMatrix;
    public final float[] rotatedPoint;
    public final float[] rotatedPointAlt;

    /**
     * Pool of LabelEntry objects; drawOverlay resets its cursor each frame so entries from earlier
     * frames are handed out again. obtain may return null, which the callers store as is.
     */
    public final ObjectPool labelPool;
    /**
     * Keyed by grid northing: the label entry for the first visible grid point found in that row.
     */
    public final HashMap latLabelCache;
    /**
     * Keyed by grid easting: the label entry for the first visible grid point found in that
     * column.
     */
    public final HashMap lonLabelCache;
    /**
     * Keyed by grid easting: memoized tick level, since every row of the grid revisits the same
     * columns.
     */
    public final HashMap zoneCache;

    public final BoundingBox viewBounds;
    /**
     * Latitude band by zone cell that contains the map center; the finer grid is confined to it.
     */
    public final BoundingBox gridBounds;
    /**
     * The visible bounds, cut down to gridBounds when the two overlap.
     */
    public final BoundingBox gridBoundsScratch;

    /**
     * Conversion results for the two probe points of the step methods; boundsA is also the working
     * result of the grid pass in drawOverlay.
     */
    public final UtmResult boundsA;
    public final UtmResult boundsB;
    /**
     * The map center's UTM result; the step methods copy it into boundsA and boundsB before each
     * toUtmInZone call.
     */
    public final UtmResult boundsScratch;

    /**
     * Dot radii by tick level, largest first; index 0 also gives the half-length of the 100 km
     * cross marker.
     */
    public final float[] tickSizes;
    /**
     * Clamp margins for the title label: x stays within [minInset, width - edgeInset] and y within
     * [topInset, height - edgeInset].
     */
    public final float topInset;
    public final float edgeInset;
    public final float minInset;
    /**
     * Screen spacing in pixels from which the dot grid steps are derived.
     */
    public final float labelHeight;

    /**
     * Passed as the latitude ends of most zone-edge lines, taken from the first and twenty-first
     * entries of the band latitude table.
     */
    public final double westBound;
    public final double eastBound;

    public UtmGridOverlay(Context ctx) {
        super(ctx);
        this.gridProjection = new UtmConverter();
        this.scratchPoint = new GeoPoint();
        this.scratchGeo = new double[2];
        this.labelBounds = new RectF();
        this.mapBounds = new Rect();
        this.mapRect = new RectF();
        this.screenPoint = new ScreenPoint();
        this.geoPoint = new GeoPoint();
        this.rotationMatrix = new Matrix();
        this.rotatedPoint = new float[2];
        this.rotatedPointAlt = new float[2];
        double[] constants = UtmConverter.bandLatitudes;
        this.westBound = constants[20];
        this.eastBound = constants[0];
        this.boundsA = new UtmResult();
        this.boundsB = new UtmResult();
        this.boundsScratch = new UtmResult();
        this.viewBounds = new BoundingBox();
        this.gridBounds = new BoundingBox();
        this.gridBoundsScratch = new BoundingBox();
        // Uses the inherited text size and label colors, so those inherited fields must be set by
        // the superclass constructor before this runs.
        this.overlayLabel = new TextLabel(ctx, null, this.textSize, this.labelTextColor, this.labelBackgroundColor, null, null, 224);
        // Fixed 18sp title with a translucent green background, anchored by its bottom-right
        // corner.
        this.titleLabel = new TextLabel(ctx, null, ctx.getResources().getDimension(R.dimen.sp18), -1, Color.parseColor("#cc33cc33"), HorizontalAlign.RIGHT, VerticalAlign.BOTTOM, 128);

        Paint paint = PaintFactory.createPaint(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#cc000000"));
        this.dotPaint = paint;

        this.niceSteps = new double[]{1.0d, 2.0d, 5.0d};
        this.labelPool = new ObjectPool(LabelEntry::new);
        this.latLabelCache = new HashMap();
        this.lonLabelCache = new HashMap();
        this.zoneCache = new HashMap();

        Resources res = ctx.getResources();
        this.edgeInset = res.getDimension(R.dimen.dip64);
        this.minInset = res.getDimension(R.dimen.dip8);
        this.topInset = res.getDimension(R.dimen.dip72);
        this.verticalLabelOffset = res.getDimension(R.dimen.dip6);
        // Four radii for tick levels 0 to 3, from 4 down to 1 dp.
        this.tickSizes = new float[]{res.getDimension(R.dimen.dp4), res.getDimension(R.dimen.dip3), res.getDimension(R.dimen.dip2), res.getDimension(R.dimen.dip1)};
        this.horizontalLabel = new TextLabel(ctx, null, this.textSize, this.labelTextColor, this.labelBackgroundColor, HorizontalAlign.CENTER, VerticalAlign.TOP, 128);
        this.verticalLabel = new TextLabel(ctx, null, this.textSize, this.verticalLabelTextColor, this.verticalLabelBackgroundColor, HorizontalAlign.RIGHT, VerticalAlign.CENTER, 128);

        this.labelHeight = res.getDimension(R.dimen.dip24);
        // Labels need wider spacing than dots: the larger of labelHeight and seven times dp8, e.g.
        // at a density where dp8 is 8 px and dip24 is 24 px, max(24, 56) = 56 px.
        this.labelSpacing = Math.max(this.labelHeight, res.getDimension(R.dimen.dp8) * 7);
        this.gridSteps = new double[]{10.0d, 5.0d, 2.0d};
    }

    @Override
    public final String getTitle(Context ctx) {
        String string = ctx.getString(R.string.overlay_grid_utm);
        return string;
    }

    @Override
    public final void drawOverlay(Canvas canvas, ScreenTileMapView2 map, Projection renderState, Matrix matrix) {
        GeoPoint center = this.geoPoint;
        // Reads the map center and then the visible geographic bounds into reused fields.
        map.fillCenter(center);
        double centerLon = center.longitude;
        double centerLat = center.latitude;
        BoundingBox view = this.viewBounds;
        map.fillPoint(view);
        double north = view.north;
        double south = view.south;
        double west = view.west;
        double east = view.east;
        int zoomLevel = map.getZoomLevel();
        UtmConverter converter = this.gridProjection;
        double[] bounds = this.scratchGeo;

        // zone boundaries, including the irregular zones in bands V and X
        for (int zone = 1; zone < 61; zone++) {
            // West edge of the zone in degrees, e.g. zone 1 gives -180 and zone 32 gives 6; only
            // edges strictly inside the view are drawn.
            double lon = (zone - 1) * 6 - 180.0d;
            if (lon > west && lon < east) {
                // Zones 1, 30 and 60 get an edge from 85 to -85 latitude; the other regular zones
                // use the westBound and eastBound latitudes.
                if (zone == 30 || zone == 1 || zone == 60) {
                    map.projectLine(85.0d, lon, -85.0d, lon, this.startPoint, this.endPoint, true);
                    drawSegment(canvas, this.startPoint, this.endPoint, 0);
                } else if (zone >= 32 && zone <= 37) {
                    // Band X's south and north latitudes are copied to locals before the V lookup
                    // overwrites the same array.
                    UtmConverter.getBandBounds("X", bounds);
                    double xNorth = bounds[1];
                    double xSouth = bounds[0];
                    if (zone == 32) {
                        UtmConverter.getBandBounds("V", bounds);
                        double vNorth = bounds[1];
                        double vSouth = bounds[0];
                        map.projectLine(xSouth, lon, vNorth, lon, this.startPoint, this.endPoint, false);
                        drawSegment(canvas, this.startPoint, this.endPoint, 0);
                        map.projectLine(vSouth, lon, this.eastBound, lon, this.startPoint, this.endPoint, false);
                        drawSegment(canvas, this.startPoint, this.endPoint, 0);
                        double vBoundaryLon = lon - 3.0d;
                        map.projectLine(vNorth, vBoundaryLon, vSouth, vBoundaryLon, this.startPoint, this.endPoint, false);
                        drawSegment(canvas, this.startPoint, this.endPoint, 0);
                        double xBoundaryLon = vBoundaryLon + 6.0d;
                        map.projectLine(xNorth, xBoundaryLon, xSouth, xBoundaryLon, this.startPoint, this.endPoint, false);
                        drawSegment(canvas, this.startPoint, this.endPoint, 0);
                    } else {
                        map.projectLine(xSouth, lon, this.eastBound, lon, this.startPoint, this.endPoint, false);
                        drawSegment(canvas, this.startPoint, this.endPoint, 0);
                        if (zone == 34 || zone == 36) {
                            double xBoundaryLon = lon + 3.0d;
                            map.projectLine(xNorth, xBoundaryLon, xSouth, xBoundaryLon, this.startPoint, this.endPoint, false);
                            drawSegment(canvas, this.startPoint, this.endPoint, 0);
                        }
                    }
                } else {
                    map.projectLine(this.westBound, lon, this.eastBound, lon, this.startPoint, this.endPoint, true);
                    drawSegment(canvas, this.startPoint, this.endPoint, 0);
                }
            }
        }

        // latitude band boundaries
        double minLon = Math.min(view.west, view.east);
        double maxLon = Math.max(view.west, view.east);
        String[] letters = UtmConverter.bandLetters;
        for (int band = 0; band < 20; band++) {
            UtmConverter.getBandBounds(letters[band], bounds);
            double bandSouth = bounds[0];
            if (bandSouth > south && bandSouth < north) {
                map.projectLine(bandSouth, minLon, bandSouth, maxLon, this.startPoint, this.endPoint, true);
                drawSegment(canvas, this.startPoint, this.endPoint, 0);
            }
        }
        UtmConverter.getBandBounds(UtmConverter.bandLetters[19], bounds);
        double topLat = bounds[1];
        if (topLat > south && topLat < north) {
            map.projectLine(topLat, minLon, topLat, maxLon, this.startPoint, this.endPoint, true);
            drawSegment(canvas, this.startPoint, this.endPoint, 0);
        }

        // grid zone designation labels
        if (4 <= zoomLevel && zoomLevel < 6) {
            for (int zone = 1; zone <= 60; zone++) {
                double zoneWest = (zone - 1) * 6 - 180.0d;
                // A zone spans 6 degrees, e.g. zone 31 covers 0 to 6; zones touching the visible
                // longitudes are labeled.
                double zoneEast = zone * 6 - 180.0d;
                if (zoneEast > west && zoneWest < east) {
                    String[] bandLetters = UtmConverter.bandLetters;
                    for (int band = 0; band < 20; band++) {
                        String letter = bandLetters[band];
                        UtmConverter.getBandBounds(letter, bounds);
                        double bandNorth = bounds[1];
                        double bandSouth = bounds[0];
                        if (bandSouth <= north || bandNorth >= south) {
                            double labelWest;
                            double labelEast;
                            // In band V the zone 31 cell ends 3 degrees early (0 to 3) and zone 32
                            // starts 3 degrees early (3 to 12).
                            if ("V".equals(letter)) {
                                if (zone != 31) {
                                    labelWest = zone != 32 ? zoneWest : zoneWest - 3.0d;
                                    labelEast = zoneEast;
                                } else {
                                    labelEast = zoneEast - 3.0d;
                                    labelWest = zoneWest;
                                }
                            } else if (!"X".equals(letter)) {
                                labelWest = zoneWest;
                                labelEast = zoneEast;
                            } else {
                                // In band X zones 32, 34 and 36 get no label because break leaves
                                // the band loop for that zone; odd zones widen, e.g. zone 33
                                // covers 9 to 21 and zone 31 covers 0 to 9.
                                if (zone == 32 || zone == 34 || zone == 36) {
                                    break;
                                }
                                labelEast = (zone == 31 || zone == 33 || zone == 35) ? zoneEast + 3.0d : zoneEast;
                                labelWest = (zone == 33 || zone == 35 || zone == 37) ? zoneWest - 3.0d : zoneWest;
                            }
                            // The label sits at the screen midpoint of the cell's north-west and
                            // south-east corners.
                            map.toScreen(bandNorth, labelWest, this.startPoint, true);
                            map.toScreen(bandSouth, labelEast, this.screenPoint, true);
                            this.labelBounds.set(this.startPoint.x, this.startPoint.y, this.screenPoint.x, this.screenPoint.y);
                            this.overlayLabel.setText(zone + letter);
                            this.overlayLabel.draw(canvas, this.labelBounds.centerX(), this.labelBounds.centerY(), 0.0f);
                        }
                    }
                }
            }
        }

        BoundingBox zoneBounds = this.gridBounds;
        // The cell of the map center: its north and south come from the band, its west and east
        // from the zone start of this zone and the next, which getZoneLongitude works out per band
        // letter.
        int zoneNumber = UtmConverter.getZoneNumber(centerLon, centerLat);
        String bandLetter = UtmConverter.getBandLetter(centerLat);
        double[] bandBounds = converter.bandBounds;
        UtmConverter.getBandBounds(bandLetter, bandBounds);
        double zoneWestLon = UtmConverter.getZoneLongitude(zoneNumber, bandLetter);
        zoneBounds.set(bandBounds[1], UtmConverter.getZoneLongitude(zoneNumber + 1, bandLetter), bandBounds[0], zoneWestLon);

        // The metric grid starts at zoom 6; caches and the pool cursor are reset so this frame's
        // labels only use points found in this frame.
        if (zoomLevel >= 6) {
            this.latLabelCache.clear();
            this.lonLabelCache.clear();
            this.labelPool.cursor = 0;
            this.zoneCache.clear();
            float mapRotation = map.getMapRotation();
            map.getBounds(this.mapBounds);
            // mapRect must be current before getLonStep and getLatStep, which measure from its
            // center.
            this.mapRect.set(this.mapBounds);
            try {
                // utm is the same object as boundsA, which the step methods overwrite with a copy
                // of boundsScratch; the grid pass then sets only northing and easting, so its zone
                // fields come from that copy.
                UtmResult utm = this.boundsA;
                BoundingBox clip = this.gridBoundsScratch;
                converter.toUtm(center, utm);
                // Saves the center's result for getLonStep and getLatStep to copy.
                this.boundsScratch.setFrom(utm);
                clip.set(view);
                // keep the grid inside the zone of the map center
                if (clip.intersects(zoneBounds)) {
                    if (clip.west < zoneBounds.west) {
                        clip.west = zoneBounds.west;
                    }
                    if (clip.north > zoneBounds.north) {
                        clip.north = zoneBounds.north;
                    }
                    if (clip.east > zoneBounds.east) {
                        clip.east = zoneBounds.east;
                    }
                    if (clip.south < zoneBounds.south) {
                        clip.south = zoneBounds.south;
                    }
                }
                // All four clip corners are converted because a geographic rectangle is not
                // aligned with the UTM axes; the min and max over them give the metric extent.
                clip.getNorthWest(center);
                converter.toUtmInZone(center, utm);
                double cornerNorthing = utm.northing;
                double cornerEasting = utm.easting;
                clip.getNorthEast(center);
                converter.toUtmInZone(center, utm);
                double minNorthing = Math.min(cornerNorthing, utm.northing);
                double maxNorthing = Math.max(cornerNorthing, utm.northing);
                double minEasting = Math.min(cornerEasting, utm.easting);
                double maxEasting = Math.max(cornerEasting, utm.easting);
                clip.getSouthWest(center);
                converter.toUtmInZone(center, utm);
                minNorthing = Math.min(minNorthing, utm.northing);
                maxNorthing = Math.max(maxNorthing, utm.northing);
                minEasting = Math.min(minEasting, utm.easting);
                maxEasting = Math.max(maxEasting, utm.easting);
                clip.getSouthEast(center);
                converter.toUtmInZone(center, utm);
                minNorthing = Math.min(minNorthing, utm.northing);
                maxNorthing = Math.max(maxNorthing, utm.northing);
                minEasting = Math.min(minEasting, utm.easting);
                maxEasting = Math.max(maxEasting, utm.easting);
                // Grid steps from the pixel spacing labelHeight, then the extent is widened
                // outward to whole steps.
                double lonStep = getLonStep(map, this.labelHeight);
                double latStep = getLatStep(map, this.labelHeight);
                double northingStart = GridMath.floorToStep(minNorthing, latStep);
                double northingEnd = GridMath.ceilToStep(maxNorthing, latStep);
                double eastingStart = GridMath.floorToStep(minEasting, lonStep);
                double eastingEnd = GridMath.ceilToStep(maxEasting, lonStep);
                int northingDigits = GridMath.digitCount(maxNorthing);
                // Three times the gap in decimal exponents between extent and step, e.g.
                // maxNorthing 4512340 (exponent 6) and step 1000 (exponent 3) give 9.
                int northingDelta = decimalDigitDelta(maxNorthing, latStep);
                int eastingDigits = GridMath.digitCount(maxEasting);
                int eastingDelta = decimalDigitDelta(Math.max(eastingStart, eastingEnd), lonStep);

                for (double gridNorthing = northingStart; gridNorthing < northingEnd; gridNorthing += latStep) {
                    int northingLevel = getTickLevel(gridNorthing, northingDigits, northingDelta);
                    // Rows on a multiple of 100 km; with a matching column and level 0 they get a
                    // cross instead of a dot.
                    boolean fullNorthing = gridNorthing % 100000.0d == 0.0d;
                    for (double gridEasting = eastingStart; gridEasting < eastingEnd; gridEasting += lonStep) {
                        utm.northing = gridNorthing;
                        utm.easting = gridEasting;
                        // Converts the grid point back to latitude and longitude so it can be
                        // clipped and projected.
                        converter.toLatLon(utm, this.scratchPoint);
                        // scratchPoint holds the grid point's latitude and longitude.
                        if (clip.contains(this.scratchPoint.latitude, this.scratchPoint.longitude)) {
                            map.toScreen(this.scratchPoint.latitude, this.scratchPoint.longitude, this.startPoint, true);
                            if (this.mapRect.contains(this.startPoint.x, this.startPoint.y)) {
                                int eastingLevel;
                                if (this.zoneCache.containsKey(gridEasting)) {
                                    eastingLevel = ((Number) this.zoneCache.get(gridEasting)).intValue();
                                } else {
                                    eastingLevel = getTickLevel(gridEasting, eastingDigits, eastingDelta);
                                    this.zoneCache.put(gridEasting, eastingLevel);
                                }
                                // The coarser of row and column levels wins, so a point gets the
                                // finer dot unless both lines are major.
                                int level = Math.max(northingLevel, eastingLevel);
                                if (fullNorthing && gridEasting % 100000.0d == 0.0d && level == 0) {
                                    // cross marker on a 100 km intersection
                                    float crossSize = this.tickSizes[0];
                                    // The cross is drawn in a frame translated to the point and
                                    // rotated with the map so its arms follow the map's rotation.
                                    canvas.save();
                                    canvas.translate(this.startPoint.x, this.startPoint.y);
                                    canvas.rotate(mapRotation);
                                    canvas.drawLine(0.0f, -crossSize, 0.0f, crossSize, this.linePaint);
                                    canvas.drawLine(-crossSize, 0.0f, crossSize, 0.0f, this.linePaint);
                                    canvas.restore();
                                } else {
                                    drawDot(canvas, this.startPoint, level);
                                }
                                // Only the first visible point of each row or column becomes its
                                // label anchor; update records the point's UTM result and screen
                                // position. A null entry is stored too, which still blocks further
                                // tries for that row or column.
                                if (!this.latLabelCache.containsKey(gridNorthing)) {
                                    LabelEntry labelEntry = (LabelEntry) this.labelPool.obtain();
                                    if (labelEntry != null) {
                                        labelEntry.update(utm, this.scratchGeo, this.startPoint);
                                    }
                                    this.latLabelCache.put(gridNorthing, labelEntry);
                                }
                                if (!this.lonLabelCache.containsKey(gridEasting)) {
                                    LabelEntry labelEntry2 = (LabelEntry) this.labelPool.obtain();
                                    if (labelEntry2 != null) {
                                        labelEntry2.update(utm, this.scratchGeo, this.startPoint);
                                    }
                                    this.lonLabelCache.put(gridEasting, labelEntry2);
                                }
                            }
                        }
                    }
                }

                // |sin(2θ)| with θ in degrees converted by pi/180: 0 at 0 or 90 degrees, 1 at 45,
                // so labels move up to three text sizes further out on diagonal maps.
                float rotationFactor = (float) Math.abs(Math.sin(mapRotation * 2.0f * 0.017453292519943295d));
                float horizontalOffset = this.textSize * 3.0f * rotationFactor + this.horizontalLabelOffset;
                // Label steps use the wider labelSpacing and the extent is narrowed inward to
                // whole steps, e.g. 512340 with step 5000 gives ceil(102.47) = 103, so 515000;
                // 538900 gives floor(107.78) = 107, so 535000.
                double lonStep2 = getLonStep(map, this.labelSpacing);
                if (minEasting % lonStep2 != 0.0d) {
                    minEasting = ((int) Math.ceil(minEasting / lonStep2)) * lonStep2;
                }
                if (maxEasting % lonStep2 != 0.0d) {
                    maxEasting = ((int) Math.floor(maxEasting / lonStep2)) * lonStep2;
                }
                float topLabelY = Float.MAX_VALUE;
                for (double labelEasting = minEasting; labelEasting <= maxEasting; labelEasting += lonStep2) {
                    // A label is drawn only when this easting was also a key in the grid pass; a
                    // missing or null entry skips it.
                    LabelEntry labelEntry3 = (LabelEntry) this.lonLabelCache.get(labelEasting);
                    if (labelEntry3 != null) {
                        UtmResult entryUtm = labelEntry3.utm;
                        // The stored result is moved one grid step south and the label drawn at
                        // that point's screen position; this changes the pooled entry, which is
                        // reset on reuse next frame.
                        entryUtm.northing -= Math.abs(latStep);
                        converter.toLatLon(entryUtm, this.scratchPoint);
                        map.toScreen(labelEntry3.geo.latitude, labelEntry3.geo.longitude, this.startPoint, true);
                        map.toScreen(this.scratchPoint.latitude, this.scratchPoint.longitude, this.endPoint, true);
                        this.horizontalLabel.margin = horizontalOffset;
                        this.horizontalLabel.setText(integerFormat.format(labelEasting));
                        this.horizontalLabel.draw(canvas, this.endPoint.x, this.endPoint.y, map.getMapRotation());
                        topLabelY = Math.min(topLabelY, this.endPoint.y);
                    }
                }

                // Northing labels mirror the easting labels, but the anchor moves one grid step
                // west in easting.
                float verticalOffset = 3.0f * this.textSize * rotationFactor + this.verticalLabelOffset;
                double latStep2 = getLatStep(map, this.labelSpacing);
                if (minNorthing % latStep2 != 0.0d) {
                    minNorthing = ((int) Math.ceil(minNorthing / latStep2)) * latStep2;
                }
                if (maxNorthing % latStep2 != 0.0d) {
                    maxNorthing = ((int) Math.floor(maxNorthing / latStep2)) * latStep2;
                }
                for (double labelNorthing = minNorthing; labelNorthing <= maxNorthing; labelNorthing += latStep2) {
                    LabelEntry labelEntry4 = (LabelEntry) this.latLabelCache.get(labelNorthing);
                    if (labelEntry4 != null) {
                        UtmResult entryUtm = labelEntry4.utm;
                        entryUtm.easting -= Math.abs(lonStep);
                        converter.toLatLon(entryUtm, this.scratchPoint);
                        map.toScreen(labelEntry4.geo.latitude, labelEntry4.geo.longitude, this.startPoint, true);
                        map.toScreen(this.scratchPoint.latitude, this.scratchPoint.longitude, this.endPoint, true);
                        this.verticalLabel.margin = verticalOffset;
                        this.verticalLabel.setText(integerFormat.format(labelNorthing));
                        this.verticalLabel.draw(canvas, this.endPoint.x, this.endPoint.y, map.getMapRotation());
                    }
                }

                // The title uses utm, which still carries the zone fields of the center's result.
                this.titleLabel.setText(utm.getZoneDescriptor());
                map.toScreen(clip.north, clip.west, this.startPoint, true);
                // Clamps the north-west corner into the insets, e.g. a 1080 px wide view with
                // edgeInset 64 keeps x at or below 1016.
                this.startPoint.x = Math.min(((View) map).getWidth() - this.edgeInset, Math.max(this.minInset, this.startPoint.x));
                this.startPoint.y = Math.min(((View) map).getHeight() - this.edgeInset, Math.max(this.topInset, this.startPoint.y));
                this.titleLabel.draw(canvas, this.startPoint.x, this.startPoint.y, 0.0f);
            } catch (IllegalArgumentException e) {
                // a failed conversion leaves the grid undrawn
            }
        }
    }

    @Override
    public final void setTextSize(float f) {
        super.setTextSize(f);
        this.overlayLabel.paint.setTextSize(f);
        this.horizontalLabel.paint.setTextSize(f);
        this.verticalLabel.paint.setTextSize(f);
    }

    /**
     * Paints an outline disc of radius tickSizes[level], then a fill disc of 66% that radius, e.g.
     * 4 px becomes 2.64 px; level 0 uses the major colors.
     */
    public final void drawDot(Canvas canvas, ScreenPoint screenPoint, int level) {
        Objects.toString(screenPoint);
        float radius;
        int color;
        int outlineColor;
        if (level == 0) {
            radius = this.tickSizes[0];
            color = this.majorDotColor;
            outlineColor = this.majorDotOutlineColor;
        } else if (level == 1) {
            radius = this.tickSizes[level];
            color = this.dotColor;
            outlineColor = this.dotOutlineColor;
        } else {
            radius = this.tickSizes[level];
            color = this.dotColor;
            outlineColor = this.dotOutlineColor;
        }
        this.dotPaint.setColor(outlineColor);
        canvas.drawCircle(screenPoint.x, screenPoint.y, radius, this.dotPaint);
        float innerRadius = radius * 0.66f;
        this.dotPaint.setColor(color);
        canvas.drawCircle(screenPoint.x, screenPoint.y, innerRadius, this.dotPaint);
    }

    /**
     * Returns three times the difference of the base-10 exponents, treating zero as exponent 0,
     * e.g. 540000 and 100 give (5 - 2) * 3 = 9; getTickLevel divides by this value.
     */
    public static int decimalDigitDelta(double value, double referenceValue) {
        int valueExponent = value == 0.0d ? 0 : (int) Math.floor(Math.log10(Math.abs(value)));
        int referenceExponent = referenceValue != 0.0d ? (int) Math.floor(Math.log10(Math.abs(referenceValue))) : 0;
        return (valueExponent - referenceExponent) * 3;
    }

    // counts the grid steps tried, from the largest down, until one divides the value
    public final int getTickLevel(double value, int maxLevel, int labelDigitDelta) {
        // A zero delta means value and step share a magnitude, so every point is level 0.
        if (labelDigitDelta == 0) {
            return 0;
        }
        int level = 0;
        // Divisors are 10^(exponent-1) times 10, 5 or 2, from the largest down; e.g. 4500000 with
        // maxLevel 7 fails 10^7, 5*10^6, 2*10^6 and 10^6, then matches 5*10^5, so level 4 and with
        // delta 9 it returns round(4 / 9 * 3) = 1.
        for (int exponent = maxLevel; exponent > 0; exponent--) {
            for (double step : this.gridSteps) {
                if (value % (Math.pow(10d, (double) (exponent - 1)) * step) == 0.0d) {
                    return MathKt.roundToInt((float) level / labelDigitDelta * 3f);
                }
                level++;
            }
        }
        // No divisor matched, so -1 is scaled like a found level.
        level = -1;
        return MathKt.roundToInt((float) level / labelDigitDelta * 3f);
    }

    /**
     * Probes two screen points spacing pixels apart horizontally about the view center, turned by
     * the map rotation, converts both to UTM from the center's result, and rounds their easting
     * gap up to a nice step. Overwrites geoPoint, boundsA and boundsB.
     */
    public final double getLonStep(ScreenTileMapView2 map, float spacing) {
        float half = spacing / 2f;
        float centerX = this.mapRect.centerX();
        float centerY = this.mapRect.centerY();
        float rightX = half + centerX;
        float rotation = map.getMapRotation();
        Matrix matrix = this.rotationMatrix;
        matrix.reset();
        matrix.postRotate(rotation, centerX, centerY);
        float[] point = this.rotatedPoint;
        point[0] = centerX - half;
        point[1] = centerY;
        matrix.mapPoints(point);
        map.fromScreen(point[0], point[1], this.geoPoint);
        this.boundsA.setFrom(this.boundsScratch);
        this.gridProjection.toUtmInZone(this.geoPoint, this.boundsA);
        float[] altPoint = this.rotatedPointAlt;
        altPoint[0] = rightX;
        altPoint[1] = centerY;
        matrix.mapPoints(altPoint);
        map.fromScreen(altPoint[0], altPoint[1], this.geoPoint);
        this.boundsB.setFrom(this.boundsScratch);
        this.gridProjection.toUtmInZone(this.geoPoint, this.boundsB);
        return roundToNiceStep(Math.abs(this.boundsA.easting - this.boundsB.easting));
    }

    /**
     * Same probe as getLonStep but vertical, rounding the northing gap of the two points.
     */
    public final double getLatStep(ScreenTileMapView2 map, float spacing) {
        float half = spacing / 2f;
        float centerX = this.mapRect.centerX();
        float centerY = this.mapRect.centerY();
        float topY = half + centerY;
        float rotation = map.getMapRotation();
        Matrix matrix = this.rotationMatrix;
        matrix.reset();
        matrix.postRotate(rotation, centerX, centerY);
        float[] point = this.rotatedPoint;
        point[0] = centerX;
        point[1] = centerY - half;
        matrix.mapPoints(point);
        map.fromScreen(point[0], point[1], this.geoPoint);
        this.boundsA.setFrom(this.boundsScratch);
        this.gridProjection.toUtmInZone(this.geoPoint, this.boundsA);
        float[] altPoint = this.rotatedPointAlt;
        altPoint[0] = centerX;
        altPoint[1] = topY;
        matrix.mapPoints(altPoint);
        map.fromScreen(altPoint[0], altPoint[1], this.geoPoint);
        this.boundsB.setFrom(this.boundsScratch);
        this.gridProjection.toUtmInZone(this.geoPoint, this.boundsB);
        return roundToNiceStep(Math.abs(this.boundsA.northing - this.boundsB.northing));
    }

    /**
     * Returns the smallest 1, 2 or 5 times a power of ten strictly above the value, never below 1:
     * 730 gives 1000, 320 gives 500, 150 gives 200, 100 gives 200, and 0 or 0.3 give 1.
     */
    public final double roundToNiceStep(double value) {
        int exponent = value == 0.0d ? 0 : (int) Math.floor(Math.log10(Math.abs(value)));
        int clamped = Math.max(0, exponent);
        // A mantissa of 5 or more can only be exceeded by the next power, so the exponent moves
        // up, e.g. 730 goes from 10^2 to 10^3.
        if (clamped == 0 && value >= 5.0d || value / Math.pow(10d, (double) clamped) >= 5.0d) {
            clamped++;
        }
        for (double step : this.niceSteps) {
            double scaled = Math.pow(10d, (double) clamped) * step;
            if (value / scaled < 1.0d) {
                return scaled;
            }
        }
        return 1.0d;
    }
}
