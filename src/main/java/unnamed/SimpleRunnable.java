/*
 * Serves several map-screen jobs from one Runnable, picked by kind in run: fade in the north-up
 * button, start locate-me or track recording through the activity's tracking connection, or show
 * the pro-version dialog. Any other kind does nothing. Activity fields are read only when run
 * executes.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Jobs of the map screen run on the UI thread or once the map is ready: 15 shows the north-up
 * button, 16 starts "locate me" and 19 track recording (as_action of a shortcut), 20 opens the
 * go-pro dialog (dl_go_pro).
 */
public final class SimpleRunnable implements Runnable {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public SimpleRunnable(MallorcaMapsActivity activity, int kind, byte unused) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                View view = activity.northUpButton;
                // Same guard as ShowViewRunnable: a visible button is left alone, so no fade
                // restarts.
                if (view.getVisibility() != View.VISIBLE) {
                    view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 16: {
                TrackingServiceConnection connection = activity.trackingConnection;
                // The connection field can be null when this runs; the job is then dropped, not
                // retried.
                if (connection != null) {
                    connection.startLocateMe();
                }
                break;
            }
            case 19: {
                TrackingServiceConnection connection = activity.trackingConnection;
                if (connection != null) {
                    connection.startTrackRecording();
                }
                break;
            }
            case 20: {
                ProVersionDialog dialog = new ProVersionDialog();
                Bundle data = new Bundle();
                // Arguments are set before showing, so the dialog finds "piap" = true when it is
                // created; it is shown under the tag "dialog".
                data.putBoolean("piap", true);
                dialog.setArguments(data);
                DialogShowHelper.show(activity, dialog, "dialog");
                break;
            }
            default:
                break;
        }
    }
}
