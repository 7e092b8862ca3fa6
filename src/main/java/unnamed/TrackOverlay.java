/*
 * Keeps a list of TrackEntry objects, each built from a TrackSegment or from given points, plus a
 * list of their ids. Every change and every walk of the entries holds the tracks lock, so adding,
 * removing, drawing and hit-testing never interleave. draw paints each visible entry's segments as
 * separate paths, then its start and end dots; onTap walks the same segments in screen
 * coordinates. The TrackSelector shares the tracks list and gets the map view on each draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import projections.Projection;

/**
 * Overlay 3: stored tracks drawn as lines, each in its colour, with dots at start and end. A tap on
 * a line hands the track to the screen's GeoFenceTapListener.
 */
public class TrackOverlay extends MapOverlay {
    /**
     * Shown tracks in drawing order; later entries are drawn over earlier ones.
     */
    public final ArrayList<TrackEntry> tracks = new ArrayList<>();
    /**
     * Ids of the entries in tracks, kept in step by addTrack, removeEntry and clear; -1 is used
     * for tracks without a Track4.
     */
    public final ArrayList<Long> trackIds = new ArrayList<>();
    public final TrackSelector selector;
    public boolean enabled = true;
    public final Paint linePaint = PaintFactory.createPaint(true);
    public final Paint endPaint = PaintFactory.createPaint(true);
    public final Path path = new Path();
    public final ScreenPoint screenPt = new ScreenPoint();
    /**
     * Radius in pixels of the start and end dots, 5 dp.
     */
    public final float endRadius;
    public final GeoFenceTapListener tapListener;

    public TrackOverlay(Context ctx) {
        // Only a context that implements GeoFenceTapListener enables taps; with any other,
        // tapListener stays null and onTap returns false.
        tapListener = ctx instanceof GeoFenceTapListener ? (GeoFenceTapListener) ctx : null;
        float density = ctx.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        endPaint.setStyle(Paint.Style.FILL);
        endRadius = 5 * density;
        // The touch radius is 24 dp; trackAt accepts lines within half of it (12 dp), while
        // TrackSelector's end-point check uses the full radius.
        selector = new TrackSelector(tracks, 24 * density);
        priority = 60;
    }

    /**
     * Shows the track (again, if shown) in the colour; points, if given, are drawn instead of the
     * track's own segments.
     */
    public void addTrack(TrackSegment track, int color, List<TrackPoint> points) {
        // All tracks without a Track4 share id -1, so adding a second such track replaces the
        // first.
        long id = track.track != null ? track.track.id : -1L;
        TrackEntry entry = new TrackEntry(id);
        entry.color = color;
        if (points != null) {
            // The given points are copied into a single segment, so later changes to the caller's
            // list do not show.
            entry.segments.add(new ArrayList<>(points));
        } else {
            for (SegmentData s : track.segments) {
                if (s.points != null && !s.points.isEmpty()) {
                    // Stored segment lists are shared, not copied; null or empty segments are
                    // dropped, so every kept segment has a first and a last point.
                    entry.segments.add(s.points);
                }
            }
        }
        // Start is the first point of the first kept segment and end the last point of the last;
        // with no segments both stay null and drawEnd skips them.
        if (!entry.segments.isEmpty()) {
            entry.startPoint = entry.segments.get(0).get(0);
            ArrayList<TrackPoint> last = entry.segments.get(entry.segments.size() - 1);
            entry.endPoint = last.get(last.size() - 1);
        }
        // Removing the old entry and appending the new one under one lock means a draw never sees
        // the track twice or not at all.
        synchronized (tracks) {
            removeEntry(id);
            tracks.add(entry);
            trackIds.add(id);
        }
    }

    /**
     * Shows the track with its simplified (fast-draw) points if given.
     */
    public void addSimplifiedTrack(TrackSegment track, int color, FastDrawData fastDraw) {
        // The entry is first built from the full segments, so the start and end dots come from the
        // real points; only the lines are then replaced.
        addTrack(track, color, null);
        if (fastDraw == null) {
            return;
        }
        long id = track.track != null ? track.track.id : -1L;
        synchronized (tracks) {
            TrackEntry entry = null;
            // addTrack leaves one entry per id, so this finds the one just added unless another
            // thread removed it in between, in which case the method returns.
            for (TrackEntry e : tracks) {
                if (e.id == id) {
                    entry = e;
                }
            }
            if (entry == null) {
                return;
            }
            entry.segments.clear();
            for (FastDrawSegment s : fastDraw.segments) {
                ArrayList<TrackPoint> points = new ArrayList<>();
                for (GeoPoint p : s.points) {
                    // Fast-draw points carry position only, so the two-argument constructor sets
                    // all other values to zero.
                    points.add(new TrackPoint(p.latitude, p.longitude));
                }
                if (!points.isEmpty()) {
                    entry.segments.add(points);
                }
            }
        }
    }

    /**
     * Shows the stored tracks of the ids instead of those shown, each in the next track colour.
     */
    public void showTracks(Context ctx, long... ids) {
        // Clearing first drops every track not named in this call. Colours follow argument
        // position: if TRACK_COLORS held 3 colours, the fourth id (i = 3) would get the first.
        clear();
        TrackRepositoryProvider store = TrackRepositoryProvider.getInstance(ctx);
        for (int i = 0; i < ids.length; i++) {
            TrackSegment track = store.getTrack(ids[i], -1);
            // Tracks not found or without points are skipped, but they still use up their colour
            // index.
            if (track != null && track.isValid()) {
                addTrack(track, MapContext.TRACK_COLORS[i % MapContext.TRACK_COLORS.length], null);
            }
        }
    }

    public void removeTracks(Collection<Long> ids) {
        synchronized (tracks) {
            for (Long id : ids) {
                // Done under the same lock as addTrack, so draw sees the whole batch removed at
                // once.
                removeEntry(id);
            }
        }
    }

    /**
     * Callers must hold the tracks lock. Every entry with the id is removed; Long.valueOf makes
     * trackIds.remove pick remove(Object), not remove(int index), and it drops one occurrence.
     */
    private void removeEntry(long id) {
        for (Iterator<TrackEntry> it = tracks.iterator(); it.hasNext(); ) {
            if (it.next().id == id) {
                it.remove();
            }
        }
        trackIds.remove(Long.valueOf(id));
    }

    public void clear() {
        synchronized (tracks) {
            tracks.clear();
            trackIds.clear();
        }
    }

    /**
     * @return the colour of the track, or 0 if it is not shown.
     */
    public int colorOf(long id) {
        synchronized (tracks) {
            for (TrackEntry e : tracks) {
                if (e.id == id) {
                    return e.color;
                }
            }
        }
        return 0;
    }

    /** A tap at x, y: true when it hit a shown track's line and the listener took it. */
    public boolean onTap(MapView mapView, float x, float y) {
        // Hit-testing is skipped when the overlay is disabled or hidden, or when there is no
        // listener.
        TrackEntry hit = enabled && visible && tapListener != null ? trackAt(mapView, x, y) : null;
        // The listener gets a callback, not the details; details reads the store only when the
        // listener invokes it. The result is whatever onTrackTapped returns.
        return hit != null && tapListener.onTrackTapped((context, signal) -> details(context, hit.id));
    }

    /** The shown track whose line passes within half the touch radius of x, y. */
    private TrackEntry trackAt(MapView mapView, float x, float y) {
        // a holds the previous point's screen position and screenPt the current one, so each step
        // tests the line from the previous point to the current one.
        ScreenPoint a = new ScreenPoint();
        synchronized (tracks) {
            for (TrackEntry e : tracks) {
                if (!e.visible) {
                    continue;
                }
                for (ArrayList<TrackPoint> segment : e.segments) {
                    for (int i = 0; i < segment.size(); i++) {
                        // screenPt is shared with drawing; both run under the tracks lock, so
                        // neither overwrites the other's value.
                        mapView.toScreen(segment.get(i).latitude, segment.get(i).longitude, screenPt, false);
                        // i > 0 skips each segment's first point, which has no previous point, so
                        // a left over from the prior segment never joins segments. Example: at
                        // density 3 the radius is 72 px, so a tap within 36 px of a line hits it.
                        if (i > 0 && ShapeOverlay.distanceToSegment(x, y, a.x, a.y, screenPt.x, screenPt.y) <= selector.touchRadius / 2) {
                            return e;
                        }
                        a.set(screenPt);
                    }
                }
            }
        }
        return null;
    }

    /** The tapped track's name, length and duration, read from the track store. */
    private static ItemDetails details(Context ctx, long id) {
        // When the track is no longer stored, the callback yields null.
        Track4 t = TrackRepositoryProvider.getInstance(ctx).getTrackById(id);
        if (t == null) {
            return null;
        }
        ArrayList<String> lines = new ArrayList<>();
        // Distance is always listed; duration only when it is positive.
        lines.add(ctx.getString(R.string.distance) + ": " + UnitFormatter2.formatDistanceAuto(t.distance, false, null).toText(ctx, DistanceUnit.NORMAL));
        if (t.duration > 0) {
            lines.add(ctx.getString(R.string.duration) + ": " + UnitFormatter2.formatDuration(t.duration, null).value);
        }
        return new ItemDetails(t.name, lines);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, Projection projection, Matrix matrix) {
        // Set even when disabled, so TrackSelector.hitTrack, which returns false without a map
        // view, can convert points after the first draw.
        selector.mapView = mapView;
        if (!enabled) {
            return;
        }
        synchronized (tracks) {
            for (TrackEntry e : tracks) {
                if (!e.visible) {
                    continue;
                }
                // Both paints are recoloured for each entry before its lines and dots are drawn.
                linePaint.setColor(e.color);
                endPaint.setColor(e.color);
                for (ArrayList<TrackPoint> segment : e.segments) {
                    drawLine(canvas, mapView, segment);
                }
                drawEnd(canvas, mapView, e.startPoint);
                drawEnd(canvas, mapView, e.endPoint);
            }
        }
    }

    private void drawLine(Canvas canvas, MapView mapView, List<TrackPoint> points) {
        // rewind empties the shared path; each segment becomes its own path, so separate segments
        // are not joined by a line.
        path.rewind();
        for (int i = 0; i < points.size(); i++) {
            TrackPoint p = points.get(i);
            mapView.toScreen(p.latitude, p.longitude, screenPt, false);
            if (i == 0) {
                path.moveTo(screenPt.x, screenPt.y);
            } else {
                path.lineTo(screenPt.x, screenPt.y);
            }
        }
        canvas.drawPath(path, linePaint);
    }

    private void drawEnd(Canvas canvas, MapView mapView, TrackPoint p) {
        if (p != null) {
            mapView.toScreen(p.latitude, p.longitude, screenPt, false);
            canvas.drawCircle(screenPt.x, screenPt.y, endRadius, endPaint);
        }
    }
}
