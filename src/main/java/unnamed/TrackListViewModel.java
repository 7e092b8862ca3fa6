package unnamed;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import java.util.ArrayList;

/** The track list's items: tracks and their folders. */
public final class TrackListViewModel extends ListHelper<Track4> {
    public final TrackRepositoryProvider store;

    /** The handle is unused; with it the factory makes the model with the activity's own application. */
    public TrackListViewModel(Application app, SavedStateHandle handle) {
        super(app);
        store = TrackRepositoryProvider.getInstance(app);
    }

    @Override
    public ArrayList<Track4> load(long parentId, String orderBy) {
        return store.queryTracks("parentId=?", new String[]{String.valueOf(parentId)}, orderBy);
    }
}
