/*
 * Writes a list of items out as a GPX file. writeFile writes the header, then one element per
 * item, then the closing gpx tag, and returns the same File it was given. mode is fixed at
 * construction and decides how every item is cast: 0 writes each item as a TrackSegment through
 * writeTrack, and any other value writes it as a Waypoint through writeWaypoint. Both build their
 * elements with XmlTags and take their coordinates from point.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/** GPX 1.1 writer: mode 0 tracks (TrackSegment), mode 1 waypoints. */
public final class GpxWriter extends PlainValueFacade {
    public final GpxHeaderWriter header;
    /**
     * Any value other than 0 selects waypoints, so writeFile casts every item of the list to the
     * type this value picks.
     */
    public final int mode;

    public GpxWriter(String creator, int mode) {
        this.header = new GpxHeaderWriter(creator);
        this.mode = mode;
    }

    @Override
    public File writeFile(Context context, File file, List items, String name) {
        // try-with-resources closes and flushes the writer before the file is returned, even when
        // a write fails. An IOException is rethrown unchecked and leaves only what had been
        // written so far.
        try (BufferedWriter w = new BufferedWriter(new FileWriter(file))) {
            // Without an explicit name, the file's own name, e.g. "walk.gpx", is passed to the
            // header.
            w.write(header.header(name == null ? file.getName() : name));
            for (Object item : items) {
                if (mode == 0) {
                    writeTrack(w, (TrackSegment) item);
                } else {
                    writeWaypoint(w, (Waypoint) item);
                }
            }
            w.write(XmlTags.closeTag("gpx"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }

    /**
     * Without a Track4 there is no name, desc or type, and since the flags can't be checked, ele
     * and time are written for every point.
     */
    private static void writeTrack(BufferedWriter w, TrackSegment track) throws IOException {
        w.write(XmlTags.openTag("trk"));
        Track4 t = track.track;
        if (t != null) {
            w.write(XmlTags.element("name", XmlTags.escape(t.name)));
            if (t.description != null) {
                w.write(XmlTags.element("desc", XmlTags.escape(t.description)));
            }
            if (t.activity != null) {
                w.write(XmlTags.element("type", XmlTags.escape(t.activity)));
            }
        }
        for (SegmentData segment : track.segments) {
            // A segment with null points produces no trkseg at all, while an empty but non-null
            // list still writes an empty trkseg.
            if (segment.points == null) {
                continue;
            }
            w.write(XmlTags.openTag("trkseg"));
            for (TrackPoint p : segment.points) {
                // point leaves trkpt open so that ele and time become its children; the closeTag
                // below ends it.
                w.write(point("trkpt", p.latitude, p.longitude));
                if (t == null || t.hasAltitude) {
                    w.write(XmlTags.element("ele", NumberFormats.formatAltitude(p.altitude)));
                }
                if (t == null || t.hasTime) {
                    w.write(XmlTags.element("time", DateFormats.formatIso(p.time)));
                }
                w.write(XmlTags.closeTag("trkpt"));
            }
            w.write(XmlTags.closeTag("trkseg"));
        }
        w.write(XmlTags.closeTag("trk"));
    }

    private static void writeWaypoint(BufferedWriter w, Waypoint wp) throws IOException {
        w.write(point("wpt", wp.location.getLatitude(), wp.location.getLongitude()));
        // Whether ele is written depends on the location's altitude flag, but its value comes from
        // the waypoint's getAltitude.
        if (wp.location.hasAltitude()) {
            w.write(XmlTags.element("ele", NumberFormats.formatAltitude(wp.getAltitude())));
        }
        // Location.getTime() is 0 when no fix time was set, so such waypoints get no time element.
        if (wp.location.getTime() > 0) {
            w.write(XmlTags.element("time", DateFormats.formatIso(wp.location.getTime())));
        }
        w.write(XmlTags.element("name", XmlTags.escape(wp.name)));
        if (wp.description != null) {
            w.write(XmlTags.element("desc", XmlTags.escape(wp.description)));
        }
        w.write(XmlTags.closeTag("wpt"));
    }

    /**
     * Builds the opening tag with lat and lon attributes formatted by NumberFormats; callers add
     * the child elements and the closing tag.
     */
    private static String point(String tag, double lat, double lon) {
        return XmlTags.openTagWithAttributes(tag, new String[]{"lat", "lon"},
                new String[]{NumberFormats.formatCoordinate(lat), NumberFormats.formatCoordinate(lon)}, false);
    }
}
