package unnamed;

/**
 * What CacheMapSpecifyZoomActivity caches (extra "cacheMapType").
 */
public final class CacheMapType {
    /** The area of a bounding box ("bboxString"). */
    public static final int BBox = 1;
    /** The area along a track or route ("trackOrRouteId"). */
    public static final int TrackOrRoute = 2;

    private CacheMapType() {
    }
}
