/*
 * Supplies the trim-track screen's Compose content. When the composer asks for it, invoke draws
 * the map of the given layer at the stored latitude, longitude and zoom, or a placeholder when
 * there is no layer.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import com.miberen.mapapp.TiledMapLayer;
import com.miberen.mapapp.jpc.TrimTrackActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Content of the trim-track screen: the map at the given position, or a placeholder without a layer. */
public final class MapContent implements Function2<Composer, Integer, Unit> {
    private final TrimTrackActivity activity;
    private final TiledMapLayer layer;
    private final double lat;
    private final double lon;
    private final int zoom;

    public MapContent(TrimTrackActivity activity, TiledMapLayer layer, double lat, double lon, int zoom, int unused) {
        this.activity = activity;
        this.layer = layer;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        // The body runs unless the low two bits of changed equal 2; otherwise skipToGroupEnd
        // leaves the earlier output in place.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // A null layer is not an error here: the screen shows the placeholder instead.
            if (layer != null) {
                activity.RenderMap(layer, activity, lat, lon, zoom, composer, 0);
            } else {
                activity.RenderPlaceholder(0, composer);
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
