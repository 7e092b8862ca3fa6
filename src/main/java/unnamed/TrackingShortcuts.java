/*
 * Offers a one-item dialog of home-screen shortcuts and, when that item is picked, asks the
 * launcher to pin a shortcut. The shortcut's intent carries the start-recording action to an
 * explicit delegate activity. The action string and the shortcut id are separate values, so the
 * action can change without changing the id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.miberen.mallorca.R;

/**
 * Home-screen shortcuts to tracking-service actions: the chosen one is pinned on the launcher;
 * ShortCutActionDelegateActivity performs its action on the service.
 */
public final class TrackingShortcuts {

    public static final String ACTION_START_TRACKRECORD = "com.miberen.mapapp.ts_start_trackrecord";

    /**
     * Private constructor: the class only holds static helpers.
     */
    private TrackingShortcuts() {
    }

    public static void open(Activity activity, TrackingServiceConnection connection) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.tracking_shortcuts)
                .setItems(new CharSequence[]{activity.getString(R.string.shortcut_start_track_recording)},
                        (d, which) -> pinStartTrackRecording(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static boolean pinStartTrackRecording(Context ctx) {
        // setClassName with a Context uses the app's own package, so the intent targets one named
        // activity and not any receiver of the action.
        Intent intent = new Intent(ACTION_START_TRACKRECORD)
                .setClassName(ctx, "com.miberen.mapapp.ShortCutActionDelegateActivity");
        // Every pin request uses this same fixed id to identify the shortcut to the shortcut
        // manager.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(ctx, "ts_start_trackrecord")
                .setShortLabel(ctx.getString(R.string.shortcut_start_track_recording))
                .setIcon(IconCompat.createWithResource(ctx, R.drawable.jk_nav_tracks_vector_daynight))
                .setIntent(intent)
                .build();
        // The result is false where the launcher cannot pin shortcuts, and the dialog's listener
        // ignores it. The null callback means the app is not told whether the user accepted.
        return ShortcutManagerCompat.requestPinShortcut(ctx, info, null);
    }
}
