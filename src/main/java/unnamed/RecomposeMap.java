/*
 * Stores the layer, callback, centre and zoom of one RenderMap call and replays that call when
 * Compose restarts the group. The last constructor argument is dropped, and the Integer passed to
 * invoke is not used.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.miberen.mapapp.TileMapViewCallback;
import com.miberen.mapapp.TiledMapLayer;
import com.miberen.mapapp.jpc.TrimTrackActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Recompose block of TrimTrackActivity.RenderMap: runs it again with the same arguments. */
public final class RecomposeMap implements Function2<Composer, Integer, Unit> {
    private final TrimTrackActivity activity;
    private final TiledMapLayer layer;
    private final TileMapViewCallback callback;
    private final double lat;
    private final double lon;
    private final int zoom;
    private final int flags;

    public RecomposeMap(TrimTrackActivity activity, TiledMapLayer layer, TileMapViewCallback callback, double lat, double lon, int zoom, int flags, int unused) {
        this.activity = activity;
        this.layer = layer;
        this.callback = callback;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
        this.flags = flags;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // Each replay uses the centre and zoom captured at construction, so the map is drawn again
        // at that position. The expression flags | 1 forces the call to run.
        activity.RenderMap(layer, callback, lat, lon, zoom, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}
