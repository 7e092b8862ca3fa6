/*
 * Opens the activity class given by InitializerFactory with a VIEW intent whose extras mark it as
 * a track display and carry the ids; that screen decides how to show them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.miberen.mapapp.InitializerFactory;

/** Shows stored tracks on the map screen. */
public final class TrackViewer {
    private TrackViewer() {
    }

    public static void showTracks(Context ctx, long[] trackIds, boolean singleTop) {
        Intent intent = new Intent(ctx, InitializerFactory.get(ctx).getMapActivityClass());
        intent.setAction(Intent.ACTION_VIEW);
        if (singleTop) {
            // If the activity is already on top, it receives the intent through onNewIntent
            // instead of being created again.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra("com.miberen.view.what", "com.miberen.view.tracks");
        intent.putExtra("trackIds", trackIds);
        ctx.startActivity(intent);
    }
}
