package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.route.CalcRouteFragmentActivity;

import java.util.List;

/**
 * Jobs of a launch intent, run once the map is ready: 17 show the bounds in the extras' "bbox"
 * (arguments extras, activity), 18 centre on a point, 20 start the tile-download mode (bd_am),
 * 21 calculate a route from the first to the last of the given points.
 */
public final class ArgRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ArgRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17: {
                BoundingBox bbox = ((Bundle) first).getParcelable("bbox");
                if (bbox != null) {
                    ((MallorcaMapsActivity) second).centerOnPoint(bbox, 0);
                }
                break;
            }
            case 18: {
                MallorcaMapsActivity activity = (MallorcaMapsActivity) first;
                activity.getMapView().setMapCenter((GeoPoint) second);
                activity.getMapView().postInvalidate();
                break;
            }
            case 20:
                ((MallorcaMapsActivity) first).restartActionMode();
                break;
            case 21: {
                MallorcaMapsActivity activity = (MallorcaMapsActivity) first;
                List points = (List) second;
                Intent intent = new Intent(activity, CalcRouteFragmentActivity.class);
                intent.putExtra("startPoint", (Parcelable) points.get(0));
                intent.putExtra("endPoint", (Parcelable) points.get(points.size() - 1));
                activity.startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
