/*
 * Checks that the waypoint folder dialog opens a folder on a click and hands the checked waypoint
 * to its host. The store gets a top-level waypoint, a group, and a waypoint inside that group.
 * With show_folders set, the first item is the group, and a click replaces the list with the
 * group's contents. A second click checks the waypoint, and the positive button reports its id to
 * the host.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WaypointFolderDialogTest {
    public static class Host extends FragmentActivity implements DialogHost {
        int action;
        long wpId;

        @Override
        public void onDialogPositive(int action, Intent data) {
            this.action = action;
            // wpId is -1 when the result carries no "wpId" extra.
            wpId = data.getLongExtra("wpId", -1L);
        }
    }

    @Test
    public void aFolderOpensAndTheCheckedWaypointGoesToTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        WaypointStore store = WaypointStore.getInstance(host);
        store.insertWaypoint(new Waypoint(39.6, 2.6, 0L, "Palma"), false);
        long folder = store.insertWaypoint(Waypoint.createGroup(host, "Peaks"), false);
        Waypoint puig = new Waypoint(39.8, 2.8, 0L, "Puig Major");
        // Setting parentId to the group's id is what places this waypoint inside the folder.
        puig.parentId = folder;
        long puigId = store.insertWaypoint(puig, false);
        WaypointFolderDialog dialog = new WaypointFolderDialog();
        Bundle args = new Bundle();
        args.putBoolean("show_folders", true);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        ListView list = shown.getListView();
        // Folders are shown with a trailing slash and, here, ahead of the top-level Palma.
        assertEquals("Peaks/", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("Puig Major", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(34543, host.action);
        assertEquals(puigId, host.wpId);
    }
}
