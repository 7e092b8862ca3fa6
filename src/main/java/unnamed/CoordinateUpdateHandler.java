/*
 * Keeps a text view showing the map centre: each message 1 reads the centre into a reused point,
 * compares it with the last shown point and reformats only when it moved.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Message 1 writes the coordinates of the map centre into the text view, in formatter's format,
 * when the centre differs from lastPoint.
 */
public final class CoordinateUpdateHandler extends Handler {
    public CoordinateFormatter formatter;
    public final GeoPoint lastPoint = new GeoPoint();
    public final GeoPoint center = new GeoPoint();
    public final TextView textView;
    public final ScreenTileMapView2 mapView;

    public CoordinateUpdateHandler(TextView textView, ScreenTileMapView2 mapView, CoordinateFormatter formatter) {
        // Bound to the main looper so handleMessage, and its setText, run on the UI thread
        // whichever thread sends the message.
        super(Looper.getMainLooper());
        this.textView = textView;
        this.mapView = mapView;
        this.formatter = formatter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        mapView.fillCenter(center);
        // lastPoint is updated before formatting, so repeated messages for an unmoved map do no
        // text work; a newly set formatter shows only after the next move.
        if (center.latitude != lastPoint.latitude || center.longitude != lastPoint.longitude) {
            lastPoint.setFrom(center);
            textView.setText(formatter.formatCoordinates(textView.getContext(), center));
        }
    }
}
