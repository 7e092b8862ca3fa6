/*
 * Parses GPX XML through SAX callbacks and reports tracks, routes, waypoints and metadata to a
 * GpxListener as elements close. startElement resets state and opens a text capture for name,
 * desc, sym, type, ele, time and speed. characters fills the shared buffer only while a capture is
 * open, and endElement parses that text into fields. Track and route points are reported as each
 * one closes, and the trk and rte closes report the collected name, description, type and quality
 * flags. Fields carry over from one element to the next, so the handler must receive one
 * document's events in order.
 */
package unnamed;

import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class GpxHandler extends DefaultHandler {
    /**
     * allHaveEle and allHaveSpeed drop to false when any closed track point lacked that value.
     */
    public boolean allHaveEle;
    public boolean allHaveSpeed;
    /**
     * Last position built by a trkpt or rtept start. It is never cleared, so it stays set after
     * each point.
     */
    public GeoPoint currentPoint;
    public String desc;
    public float ele;
    /**
     * hasEle and hasSpeed record whether the current point or waypoint had a parsed value. They
     * are reset after each point is reported.
     */
    public boolean hasEle;
    public boolean hasSpeed;
    /**
     * The in* flags gate characters. Each is raised when its element starts and lowered when that
     * element closes and is parsed.
     */
    public boolean inDesc;
    public boolean inEle;
    public boolean inName;
    public boolean inSpeed;
    public boolean inTime;
    public boolean inType;
    private boolean inSym;
    public final GpxListener listener;
    public double lon;
    public String name;
    /**
     * When false, time elements are not parsed, and a point without a time does not clear valid.
     */
    public final boolean parseTime;
    public float speed;
    public Date time;
    /**
     * One buffer is shared by every captured element, and each capture start empties it.
     */
    public final StringBuilder text;
    public String type;
    public boolean valid;
    /**
     * waypointIndex and trackIndex count wpt and trk starts from 1 and supply default names.
     */
    public int waypointIndex;
    public double lat;
    public int trackIndex;
    public String sym;

    public GpxHandler(GpxListener listener, boolean parseTime) {
        this.listener = listener;
        this.parseTime = parseTime;
        StringBuilder sb = new StringBuilder();
        this.text = sb;
        // valid, allHaveEle and allHaveSpeed start true, are cleared by a bad point and set back at
        // each trk, so one bad point marks only its own track.
        this.valid = true;
        this.allHaveEle = true;
        this.allHaveSpeed = true;
    }

    // Only updates the position when both coordinates are present
    public final void readLatLon(Attributes attributes) {
        String latValue = attributes.getValue("lat");
        String lonValue = attributes.getValue("lon");
        if (latValue != null && lonValue != null) {
            // If either attribute is missing, lat and lon keep their previous values, so the point
            // reuses the last coordinates. A non-numeric value throws NumberFormatException to the
            // parser.
            this.lat = Double.parseDouble(latValue);
            this.lon = Double.parseDouble(lonValue);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) {
        // Text outside the captured elements, such as whitespace between tags, is discarded. SAX
        // may deliver one element's text in several chunks, and these append together.
        if (this.inName || this.inDesc || this.inEle || this.inTime || this.inSpeed || this.inType || this.inSym) {
            this.text.append(ch, start, length);
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Closing metadata reports the last name read, if there is one, and skips all other
        // handling.
        boolean equalsIgnoreCase = localName.equalsIgnoreCase("metadata");
        GpxListener gpxListener = this.listener;
        if (equalsIgnoreCase) {
            if (this.name != null) {
                gpxListener.onMetadata(this.name);
                return;
            }
            return;
        }
        if (localName.equals("name")) {
            // name is shared by metadata, trk, rte and wpt, so each reader takes whatever name
            // element closed last before it.
            this.name = StringsKt.trim((CharSequence) this.text.toString()).toString();
            this.inName = false;
        } else if (localName.equals("desc")) {
            this.desc = StringsKt.trim((CharSequence) this.text.toString()).toString();
            this.inDesc = false;
        } else if (localName.equals("sym")) {
            this.sym = StringsKt.trim((CharSequence) this.text.toString()).toString();
            this.inSym = false;
        } else if (localName.equals("type")) {
            this.type = StringsKt.trim((CharSequence) this.text.toString()).toString();
            this.inType = false;
        } else if (localName.equals("ele")) {
            try {
                // A bad elevation clears valid for the whole track, while a bad speed below only
                // clears allHaveSpeed.
                this.ele = Float.parseFloat(StringsKt.trim((CharSequence) this.text.toString()).toString());
                this.hasEle = true;
            } catch (NumberFormatException e) {
                this.valid = false;
            }
            this.inEle = false;
        } else if ("time".equals(localName) && this.parseTime) {
            try {
                // Time is parsed only when parseTime is set, and a ParseException marks the track
                // invalid.
                this.time = DateFormats.parseIsoTimeUTC(this.text.toString());
            } catch (ParseException e) {
                this.valid = false;
            }
            this.inTime = false;
        } else if ("speed".equals(localName)) {
            try {
                this.speed = Float.parseFloat(StringsKt.trim((CharSequence) this.text.toString()).toString());
                this.hasSpeed = true;
            } catch (NumberFormatException e) {
                this.allHaveSpeed = false;
            }
            this.inSpeed = false;
        } else if (localName.equals("trk")) {
            String trackName = this.name;
            // An unnamed first track keeps a null name, while later unnamed tracks get their
            // index; for example, the third becomes "3".
            if (trackName == null && this.trackIndex != 1) {
                trackName = String.valueOf(this.trackIndex);
            }
            gpxListener.onTrack(trackName, this.desc, this.type, this.valid, this.allHaveEle, this.allHaveSpeed, false);
        } else if (localName.equalsIgnoreCase("trkseg")) {
            // Closing trkseg needs no action, because segments are only announced when they start.
            return;
        } else if ("trkpt".equals(localName)) {
            GeoPoint latLon = this.currentPoint;
            if (latLon != null) {
                gpxListener.onTrackPoint(latLon.latitude, latLon.longitude, this.hasEle, this.ele, this.time, this.hasSpeed, this.speed, false, 0.0d);
                // With parseTime on, a point without a time marks the track invalid. time is then
                // cleared so the next point cannot reuse it.
                if (this.parseTime && this.time == null) {
                    this.valid = false;
                }
                this.time = null;
                if (!this.hasEle) {
                    this.allHaveEle = false;
                }
                if (!this.hasSpeed) {
                    this.allHaveSpeed = false;
                }
                this.hasEle = false;
                this.hasSpeed = false;
            }
        } else if ("rte".equals(localName)) {
            // Routes are always reported with valid and both all-have flags false, since route
            // points are sent with no time or speed.
            gpxListener.onTrack(this.name, this.desc, this.type, false, false, false, false);
        } else if ("rtept".equals(localName)) {
            GeoPoint latLon2 = this.currentPoint;
            if (latLon2 != null) {
                // Route points report elevation when present, but never a time or speed.
                gpxListener.onTrackPoint(latLon2.latitude, latLon2.longitude, this.hasEle, this.ele, (Date) null, false, 0.0f, false, 0.0d);
                this.hasEle = false;
            }
        } else if ("wpt".equals(localName)) {
            String valueOf;
            String waypointName = this.name;
            if (waypointName == null) {
                // An unnamed waypoint is named by its 1-based position; for example, the second
                // wpt becomes "2".
                valueOf = String.valueOf(this.waypointIndex);
            } else {
                valueOf = waypointName;
            }
            double d = this.lat;
            double d2 = this.lon;
            Date date = this.time;
            // -1 marks a waypoint without a time.
            long j = -1;
            if (date != null) {
                j = date.getTime();
            }
            Waypoint waypoint = new Waypoint(d, d2, j, valueOf);
            String description = this.desc;
            if (description != null) {
                waypoint.description = description;
            }
            if (this.hasEle) {
                waypoint.setAltitude(this.ele);
            }
            String symName = this.sym;
            if (symName != null) {
                // The symbol is matched without regard to case by lowercasing it with Locale.ROOT
                // and trimming it. The first KNOWN_SYMBOLS entry with exactly that name supplies
                // the icon, and an unknown symbol leaves iconId unset.
                String key = StringsKt.trim((CharSequence) symName.toLowerCase(Locale.ROOT)).toString();
                Object match = null;
                Iterator it = WaypointSymbol.KNOWN_SYMBOLS.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (Intrinsics.areEqual(((WaypointSymbol) next).name, key)) {
                        match = next;
                        break;
                    }
                }
                WaypointSymbol waypointSymbol = (WaypointSymbol) match;
                if (waypointSymbol != null) {
                    waypoint.iconId = waypointSymbol.iconId;
                }
            }
            gpxListener.onWaypoint(waypoint);
            // Cleared so the next element does not inherit this waypoint's elevation or time.
            this.hasEle = false;
            this.time = null;
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Dispatches on the string hash of localName, then confirms with equals because different
        // names can share a hash. Names that match no case are ignored.
        switch (localName.hashCode()) {
            case -865403000:
                if (localName.equals("trkseg")) {
                    this.listener.onSegmentStart();
                    return;
                }
                return;
            case 100510:
                if (localName.equals("ele")) {
                    // Each captured element empties the shared buffer first, so its text does not
                    // include that of earlier elements.
                    this.text.setLength(0);
                    this.inEle = true;
                    return;
                }
                return;
            case 113251:
                if (localName.equals("rte")) {
                    // A route resets only name and desc. Its flags are not restored, because
                    // closing rte reports them as false anyway.
                    this.name = null;
                    this.desc = null;
                    return;
                }
                return;
            case 114375:
                if (localName.equals("sym")) {
                    this.text.setLength(0);
                    this.inSym = true;
                    return;
                }
                return;
            case 115117:
                if (localName.equals("trk")) {
                    // trackIndex counts trk elements from 1. name, desc and the flags are reset so a
                    // track does not inherit the previous one's.
                    this.trackIndex++;
                    this.name = null;
                    this.desc = null;
                    this.valid = true;
                    this.allHaveEle = true;
                    this.allHaveSpeed = true;
                    return;
                }
                return;
            case 117947:
                if (localName.equals("wpt")) {
                    // A waypoint starts from a clean slate: name, desc, time, sym and the value
                    // flags are cleared, and its coordinates are read from the attributes.
                    this.waypointIndex++;
                    this.name = null;
                    this.desc = null;
                    readLatLon(attributes);
                    this.time = null;
                    this.sym = null;
                    this.hasSpeed = false;
                    this.hasEle = false;
                    return;
                }
                return;
            case 3079825:
                if (localName.equals("desc")) {
                    this.text.setLength(0);
                    this.inDesc = true;
                    return;
                }
                return;
            case 3373707:
                if (localName.equals("name")) {
                    this.text.setLength(0);
                    this.inName = true;
                    return;
                }
                return;
            case 3560141:
                if (localName.equals("time")) {
                    this.text.setLength(0);
                    this.inTime = true;
                    return;
                }
                return;
            case 3575610:
                if (localName.equals("type")) {
                    this.text.setLength(0);
                    this.inType = true;
                    return;
                }
                return;
            case 108837799:
                if (localName.equals("rtept")) {
                    readLatLon(attributes);
                    // Each point gets a new GeoPoint built from the current lat and lon.
                    this.currentPoint = new GeoPoint(this.lat, this.lon);
                    return;
                }
                return;
            case 109641799:
                if (localName.equals("speed")) {
                    this.text.setLength(0);
                    this.inSpeed = true;
                    return;
                }
                return;
            case 110631025:
                if (localName.equals("trkpt")) {
                    readLatLon(attributes);
                    this.currentPoint = new GeoPoint(this.lat, this.lon);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
