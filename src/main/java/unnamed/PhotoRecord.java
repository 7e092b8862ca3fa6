package unnamed;

/** The photo file of a waypoint. */
public final class PhotoRecord {
    public final String path;

    public PhotoRecord(String path) {
        this.path = path;
    }
}
