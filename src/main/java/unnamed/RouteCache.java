package unnamed;

import android.content.Context;

import java.util.HashMap;

/** Elevation profiles computed per track, kept for the process; keyed by track id. */
public final class RouteCache {
    public static final SingletonHolder<RouteCache> holder = new SingletonHolder<>(c -> new RouteCache());

    private final HashMap<Long, Object> profiles = new HashMap<>();

    public static RouteCache getInstance(Context context) {
        return holder.getInstance(context);
    }

    /** Drops the profiles of the track; true when there were some. */
    public synchronized boolean deleteByTrackId(long trackId) {
        return profiles.remove(trackId) != null;
    }
}
