/*
 * Runs one navigation-drawer entry, picked by kind, against the map screen it holds. Some kinds
 * call a method of that screen directly; the others start another screen with an explicit Intent
 * built on the activity. The switch holds all the logic, and a kind outside 0..14 reaches the
 * default branch and does nothing. Adding an entry therefore needs both a new case here and the
 * matching kind where this runnable is created.
 */
package unnamed;

import android.content.Intent;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ManageLayersListFragmentActivity;
import com.miberen.mapapp.ShapeGridViewFragmentActivity;
import com.miberen.mapapp.lists.RouteListActivity;
import com.miberen.mapapp.lists.TrackListActivity;
import com.miberen.mapapp.lists.WaypointListActivity;
import com.miberen.mapapp.mapdatasets.MapDataSetsListActivity;
import com.miberen.mapapp.messages.MessageListActivity;

/**
 * A navigation-drawer entry, run once the drawer has closed: 0 trip master, 1 tile download, 2
 * manage layers, 3 settings, 4 help, 5 tutorial, 6 quit, 7 go pro, 8 messages, 9 shapes, 10 map
 * data sets, 11 waypoints, 12 tracks, 13 routes, 14 choose map.
 */
public final class ActivityAction implements Runnable {
    public final MallorcaMapsActivity activity;
    public final int kind;

    /**
     * The byte argument is neither stored nor read; only the activity and the kind are kept.
     */
    public ActivityAction(MallorcaMapsActivity activity, int kind, byte unused) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        MallorcaMapsActivity act = activity;
        switch (kind) {
            case 0:
                act.openTripMaster();
                break;
            case 1:
                // The tile-download entry works through the screen's action mode, so it restarts
                // that mode instead of opening a screen.
                act.restartActionMode();
                break;
            case 2:
                act.startActivity(new Intent(act, ManageLayersListFragmentActivity.class));
                break;
            case 3:
                act.startActivity(new Intent(act, com.miberen.mapapp.V11OptionsActivity.class));
                break;
            case 4:
                act.startActivity(new Intent(act, com.miberen.mapapp.HelpActivity.class));
                break;
            case 5:
                act.showTutorialFragment();
                break;
            case 6:
                act.stopTrackingAndExit();
                break;
            case 7:
                // Go pro is handed to a SimpleRunnable of kind 20 on the same activity, and run at
                // once on this thread rather than posted.
                new SimpleRunnable(act, 20, (byte) 0).run();
                break;
            case 8:
                act.startActivity(new Intent(act, MessageListActivity.class));
                break;
            case 9:
                act.startActivity(new Intent(act, ShapeGridViewFragmentActivity.class));
                break;
            case 10:
                act.startActivity(new Intent(act, MapDataSetsListActivity.class));
                break;
            case 11:
                act.startActivity(new Intent(act, WaypointListActivity.class));
                break;
            case 12:
                act.startActivity(new Intent(act, TrackListActivity.class));
                break;
            case 13:
                act.startActivity(new Intent(act, RouteListActivity.class));
                break;
            case 14:
                act.showLayerToggleDialog();
                break;
            // An unknown kind is dropped without any error, so a wrong kind passed by the caller
            // shows only as a drawer entry that does nothing.
            default:
                break;
        }
    }
}
