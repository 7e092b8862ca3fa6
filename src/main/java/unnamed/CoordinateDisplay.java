package unnamed;

import android.content.Context;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * The coordinates of the map centre shown while a waypoint is placed, in the format of the
 * preferences.
 */
public final class CoordinateDisplay {
    public final Context context;
    public final CoordinateUpdateHandler handler;

    public CoordinateDisplay(Context context, ScreenTileMapView2 mapView, TextView label) {
        this.context = context;
        this.handler = new CoordinateUpdateHandler(mapView, label, getFormatter());
        handler.sendEmptyMessage(1);
    }

    public CoordinateFormatter getFormatter() {
        return CoordinateFormatter.create(context, PreferenceManager.getDefaultSharedPreferences(context));
    }
}
