/*
 * Turns a SAX stream of KML or TCX into GpxListener calls for waypoints, segmented track points,
 * tracks and document metadata. Elements are matched by localName, so the parser must be
 * namespace-aware. startElement resets the state of each feature or point. endElement reads the
 * trimmed text gathered by characters and either stores it or reports a point or waypoint. At the
 * end of a Placemark, Activity or Course, a track is reported only if a point was reported inside
 * it, along with whether all its points had times and elevations.
 */
package unnamed;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for KML (Placemarks with a Point, LineString or gx:Track) and TCX (Activities and
 * Courses with Trackpoints, CoursePoints), reporting to a GpxListener like GpxHandler does.
 */
public final class XmlGeoHandler extends DefaultHandler {
    private final GpxListener listener;
    private final boolean tcx;
    /**
     * Holds everything read since the latest start tag, so a parent's end sees only the text after
     * its last child started.
     */
    private final StringBuilder text = new StringBuilder();
    private String name;
    private String desc;
    private String type;
    private String courseName;
    private String docName;
    /**
     * Latitude, longitude and elevation of a single-tuple Point or a CoursePoint, waiting for
     * reportWaypoint.
     */
    private double[] point;
    private boolean hasLine;
    private boolean allTimes = true;
    private boolean allEle = true;
    /**
     * Times of gx:Track when elements, consumed first-in by the coord elements that follow.
     */
    private final ArrayList<Date> whens = new ArrayList<>();
    private Date time;
    private double lat = Double.NaN;
    private double lon = Double.NaN;
    private float ele = Float.NaN;

    public XmlGeoHandler(GpxListener listener, boolean tcx) {
        this.listener = listener;
        this.tcx = tcx;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        switch (localName) {
            case "Placemark":
            case "Activity":
            case "Course":
                // docName is set once, at the first feature: the name read before it, or empty
                // when there was none.
                if (docName == null) {
                    docName = name == null ? "" : name;
                }
                name = null;
                desc = null;
                time = null;
                point = null;
                hasLine = false;
                allTimes = true;
                allEle = true;
                // Null unless the element carries a Sport attribute.
                type = attributes.getValue("Sport");
                break;
            case "Track":
                // gx:Track in KML, Track in TCX
                whens.clear();
                listener.onSegmentStart();
                break;
            case "CoursePoint":
                // The Course name is saved so the CoursePoint's own name can be read and the
                // Course name restored at its end; the case falls through to the Trackpoint reset.
                courseName = name;
                name = null;
                // and reset like a Trackpoint
            case "Trackpoint":
                time = null;
                lat = Double.NaN;
                lon = Double.NaN;
                ele = Float.NaN;
                break;
            default:
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        switch (localName) {
            case "name":
            case "Name":
            case "Id":
                // Only the first name since the last reset is kept, so later nested name elements
                // don't overwrite it.
                if (name == null) {
                    name = value;
                }
                break;
            case "description":
            case "Notes":
                desc = value;
                break;
            case "coordinates":
                readCoordinates(value);
                break;
            case "when":
            case "Time":
                // An unparsable time is queued as null, which keeps when and coord entries paired
                // by position.
                time = parseTime(value);
                whens.add(time);
                break;
            case "coord":
                // gx:coord "lon lat alt", in the order of the when elements
                String[] c = value.split("\\s+");
                // A coord without a queued when gets a null time, which clears allTimes.
                Date when = whens.isEmpty() ? null : whens.remove(0);
                // Fields are lon lat alt, so "2.65 39.57 10" gives lat 39.57, lon 2.65 and ele 10.
                reportPoint(Double.parseDouble(c[1]), Double.parseDouble(c[0]),
                        c.length > 2 ? Float.parseFloat(c[2]) : Float.NaN, when);
                hasLine = true;
                break;
            case "LatitudeDegrees":
                lat = Double.parseDouble(value);
                break;
            case "LongitudeDegrees":
                lon = Double.parseDouble(value);
                break;
            case "AltitudeMeters":
                ele = Float.parseFloat(value);
                break;
            case "Trackpoint":
                // A Trackpoint lacking either coordinate is dropped and leaves allTimes and allEle
                // unchanged.
                if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
                    reportPoint(lat, lon, ele, time);
                    hasLine = true;
                }
                break;
            case "CoursePoint":
                // Uses the lat, lon and ele read from the CoursePoint's children; a missing ele
                // stays NaN after widening.
                point = new double[]{lat, lon, ele};
                reportWaypoint();
                name = courseName;
                break;
            case "Placemark":
            case "Activity":
            case "Course":
                // With tcx, waypoints come only from CoursePoints at their own end.
                if (point != null && !tcx) {
                    reportWaypoint();
                }
                if (hasLine) {
                    listener.onTrack(name, desc, type, allTimes, allEle, false, false);
                }
                break;
            case "Document":
                // Without any feature, the last name read becomes the title; an empty docName,
                // from a first feature with no name before it, sends no metadata.
                String docTitle = docName != null ? docName : name;
                if (docTitle != null && !(docName != null && docName.isEmpty())) {
                    listener.onMetadata(docTitle);
                }
                break;
            default:
        }
    }

    private void readCoordinates(String value) {
        String[] tuples = value.split("\\s+");
        // A single tuple is a Point kept for a waypoint; several tuples form a line in a new
        // segment, each tuple being lon,lat[,alt].
        if (tuples.length == 1) {
            String[] c = tuples[0].split(",");
            point = new double[]{Double.parseDouble(c[1]), Double.parseDouble(c[0]),
                    c.length > 2 ? Double.parseDouble(c[2]) : Double.NaN};
            return;
        }
        listener.onSegmentStart();
        for (String t : tuples) {
            String[] c = t.split(",");
            reportPoint(Double.parseDouble(c[1]), Double.parseDouble(c[0]),
                    c.length > 2 ? Float.parseFloat(c[2]) : Float.NaN, null);
        }
        hasLine = true;
    }

    private void reportPoint(double lat, double lon, float ele, Date time) {
        boolean hasEle = !Float.isNaN(ele);
        allEle &= hasEle;
        allTimes &= time != null;
        // A missing elevation is sent as 0 with hasEle false.
        listener.onTrackPoint(lat, lon, hasEle, hasEle ? ele : 0f, time, false, 0f, false, 0.0);
    }

    private void reportWaypoint() {
        // Time is epoch milliseconds, or -1 when none was read; the name and description are those
        // of the current feature.
        Waypoint waypoint = new Waypoint(point[0], point[1], time == null ? -1L : time.getTime(), name);
        waypoint.description = desc;
        if (!Double.isNaN(point[2])) {
            waypoint.setAltitude((float) point[2]);
        }
        listener.onWaypoint(waypoint);
        // Cleared so the same point isn't reported again when the feature ends.
        point = null;
    }

    private static Date parseTime(String value) {
        try {
            // A ParseException yields null instead of stopping the parse.
            return DateFormats.parseIsoTimeUTC(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
