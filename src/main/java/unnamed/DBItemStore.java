package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** A store whose items can be moved into folders (JPCMoveDBItemActivity). */
public interface DBItemStore {
    /** Adds a folder named name; -1 if not added. */
    long addItem(Context ctx, String name);

    ArrayList<RouteBase> getFolders();

    /** Puts the items into the folder (-1: top level). */
    void moveItems(long[] ids, long folderId);
}
