package unnamed;

import java.util.Date;

/** Receives what a GPX, KML or TCX parser reads, in document order. */
public interface GpxListener {
    void onMetadata(String name);

    void onSegmentStart();

    void onTrackPoint(double lat, double lon, boolean hasEle, float ele, Date time, boolean hasSpeed, float speed,
                      boolean hasCourse, double course);

    /** Ends a track or route made of the segments and points reported since the last one. */
    void onTrack(String name, String desc, String type, boolean hasTime, boolean hasEle, boolean hasSpeed,
                 boolean hasCourse);

    void onWaypoint(Waypoint waypoint);
}
