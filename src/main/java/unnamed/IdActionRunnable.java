package unnamed;

import android.content.Intent;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.jpc.JPCCachedMapsListActivity;

/**
 * Launch-intent jobs of the map screen on one id, run once the map is ready: 0 shows a stored
 * shape on overlay 27, 1 opens the cached maps list on the bulk download (blkDlId), 2 starts
 * the measure mode on a stored measurement.
 */
public final class IdActionRunnable implements Runnable {
    public final MallorcaMapsActivity activity;
    public final long id;
    public final int kind;

    public IdActionRunnable(MallorcaMapsActivity activity, long id, int kind) {
        this.activity = activity;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        MapContext mapContext = activity.overlayManager;
        switch (kind) {
            case 0:
                if (mapContext != null && mapContext.getOverlay(27) instanceof ShapeOverlay) {
                    ((ShapeOverlay) mapContext.getOverlay(27)).showShapes(activity, id);
                    activity.getMapView().postInvalidate();
                }
                break;
            case 1:
                // the cached maps list, with the bulk download selected
                activity.startActivity(new Intent(activity, JPCCachedMapsListActivity.class).putExtra("selected_blkDlId", id));
                break;
            default:
                startMeasure(activity, id, null);
                break;
        }
    }

    /** Starts the measure mode on a stored measurement (id) or on waypoints (ids). */
    public static void startMeasure(MallorcaMapsActivity activity, long id, long[] ids) {
        MapController controller = activity.actionModeHelper;
        if (controller != null) {
            controller.finishPendingMode();
            MeasureActionCallback mp = new MeasureActionCallback(activity, id, ids);
            mp.actionMode = activity.startSupportActionMode(mp);
            controller.measureCallback = mp;
        }
    }
}
