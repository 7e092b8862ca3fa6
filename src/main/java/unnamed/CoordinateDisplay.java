package unnamed;

import android.widget.TextView;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Shows the coordinates of the map centre (e.g. while a waypoint is placed there) in the user's
 * coordinate format; send the handler message 1 to update it.
 */
public final class CoordinateDisplay {
    public final TextView textView;
    public final CoordinateUpdateHandler handler;

    public CoordinateDisplay(TextView textView, ScreenTileMapView2 mapView) {
        this.textView = textView;
        this.handler = new CoordinateUpdateHandler(textView, mapView, getFormatter());
    }

    /**
     * @return a formatter of the format now set in the preferences.
     */
    public CoordinateFormatter getFormatter() {
        return CoordinateFormatter.create(textView.getContext());
    }
}
