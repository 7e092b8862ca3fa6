package unnamed;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import java.util.ArrayList;

/** The route list's items: routes and their folders. */
public final class RouteViewModel extends ListHelper<Route> {
    public final RouteDatabase store;

    /** The handle is unused; with it the factory makes the model with the activity's own application. */
    public RouteViewModel(Application app, SavedStateHandle handle) {
        super(app);
        store = RouteDatabase.getInstance(app);
    }

    @Override
    public ArrayList<Route> load(long parentId, String orderBy) {
        return store.queryRouteItems("parentId=?", orderBy, null, new String[]{String.valueOf(parentId)});
    }
}
