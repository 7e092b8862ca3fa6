package unnamed;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

import kotlin.jvm.functions.Function0;

/**
 * Lazy lookups and callbacks of the map screen: 1 the zoom controls, 2 the progress panel, 3 the
 * info button; 0 redraws the map after items were added to an overlay.
 */
public final class TapHandler implements Function0<Object> {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public TapHandler(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1:
                return activity.findViewById(R.id.zoom_controls);
            case 2:
                return activity.findViewById(R.id.containter_pgr);
            case 3:
                return activity.findViewById(R.id.bt_info);
            default:
                activity.getMapView().postInvalidate();
                return kotlin.Unit.INSTANCE;
        }
    }
}
