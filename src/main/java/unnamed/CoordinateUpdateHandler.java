package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Keeps a label on the coordinates of the map centre: message 1 reads the centre, writes the
 * label when the centre moved, and comes again after 300 ms until stopped.
 */
public final class CoordinateUpdateHandler extends Handler {
    public final ScreenTileMapView2 mapView;
    public final TextView label;
    public CoordinateFormatter formatter;
    public final GeoPoint lastPoint = new GeoPoint();

    public CoordinateUpdateHandler(ScreenTileMapView2 mapView, TextView label, CoordinateFormatter formatter) {
        super(Looper.getMainLooper());
        this.mapView = mapView;
        this.label = label;
        this.formatter = formatter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        GeoPoint center = mapView.fillCenter(null);
        if (center.latitude != lastPoint.latitude || center.longitude != lastPoint.longitude) {
            lastPoint.latitude = center.latitude;
            lastPoint.longitude = center.longitude;
            label.setText(formatter.formatCoordinates(center.latitude, center.longitude, " "));
        }
        sendEmptyMessageDelayed(1, 300L);
    }

    public void stop() {
        removeMessages(1);
    }
}
