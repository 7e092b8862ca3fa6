package unnamed;

/**
 * Base of the stored items: waypoints, tracks, routes and their folders. Top-level items have
 * parentId -1.
 */
public class RouteBase {
    public long id;
    public String name;
    public String description;
    public long parentId = -1;
    public boolean isFolder;
    /** Selected in a list. */
    public boolean checked;

    public RouteBase(long id, String name, boolean isFolder) {
        this.id = id;
        this.name = name;
        this.isFolder = isFolder;
    }
}
