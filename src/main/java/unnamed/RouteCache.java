package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.function.Consumer;

/** Elevation profiles computed per track (or segment), kept for the process; entries by id. */
public final class RouteCache {
    public static final SingletonHolder<RouteCache> holder = new SingletonHolder<>(RouteCache::new);

    /** One profile: type 1 is a track, segment -1 the whole track. */
    static final class Entry {
        int type;
        int segment;
        long trackId;
        ElevationData data;
    }

    private final Context context;
    private final HashMap<Long, Entry> entries = new HashMap<>();
    private long nextId = 1;

    private RouteCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RouteCache getInstance(Context context) {
        return holder.getInstance(context);
    }

    /** Drops the profiles of the track; true when there were some. */
    public synchronized boolean deleteByTrackId(long trackId) {
        boolean deleted = false;
        for (Iterator<Entry> it = entries.values().iterator(); it.hasNext(); ) {
            if (it.next().trackId == trackId) {
                it.remove();
                deleted = true;
            }
        }
        return deleted;
    }

    /** Id of the entry, or -1. */
    public synchronized long getEntryId(int type, int segment, long trackId) {
        for (java.util.Map.Entry<Long, Entry> e : entries.entrySet()) {
            Entry v = e.getValue();
            if (v.type == type && v.segment == segment && v.trackId == trackId) return e.getKey();
        }
        return -1L;
    }

    public synchronized boolean deleteById(long id) {
        return entries.remove(id) != null;
    }

    public synchronized ElevationData lookup(int type, int segment, long trackId) {
        long id = getEntryId(type, segment, trackId);
        return id != -1L ? entries.get(id).data : null;
    }

    public synchronized void put(int type, int segment, long trackId, ElevationData data) {
        deleteById(getEntryId(type, segment, trackId));
        Entry e = new Entry();
        e.type = type;
        e.segment = segment;
        e.trackId = trackId;
        e.data = data;
        entries.put(nextId++, e);
    }

    /**
     * The track's profile off the main thread: from the cache, else from the track's own altitudes;
     * with [fetch] (the user's Fetch elevation data) the heights the service (ServerRepository)
     * gives for the track's points replace a profile that did not come from it. The callback runs
     * on the main thread, with null when there are no altitudes.
     */
    public void getElevationProfile(long trackId, int segment, boolean fetch, Consumer<ElevationData> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ElevationData data = lookup(1, segment, trackId);
            if (data == null || fetch && data.source != ElevationData.SOURCE_SERVICE) {
                TrackSegment track = TrackRepositoryProvider.getInstance(context).getTrack(trackId, segment);
                if (track != null) {
                    java.util.ArrayList<Object> pts = new java.util.ArrayList<>();
                    for (SegmentData s : track.segments) pts.addAll(s.points);
                    boolean served = fetch && !pts.isEmpty();
                    float[] heights = new float[pts.size()];
                    try {
                        for (int i = 0; i < heights.length && served; i++) {
                            TrackPoint p = (TrackPoint) pts.get(i);
                            String h = ServerRepository.INSTANCE.get("height", new GeoPoint(p.latitude, p.longitude));
                            served = h != null;
                            if (served) heights[i] = Float.parseFloat(h.trim());
                        }
                    } catch (Exception e) {
                        served = false;
                    }
                    for (int i = 0; served && i < heights.length; i++) ((TrackPoint) pts.get(i)).altitude = heights[i];
                    data = new ElevationData();
                    data.compute(pts, null);
                    data.source = served ? ElevationData.SOURCE_SERVICE : ElevationData.SOURCE_TRACK;
                    if (data.hasData) put(1, segment, trackId, data);
                    else data = null;
                }
            }
            ElevationData result = data;
            main.post(() -> callback.accept(result));
        }).start();
    }
}
