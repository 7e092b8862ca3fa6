/*
 * Checks the waypoint store through one instance shared by the tests. A saved waypoint must read
 * back, also after the singleton is dropped. Imported waypoints must go under a named group and be
 * deleted together with it. The autostop dialog must list only the autostop waypoints, and a GPX
 * export must import back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaypointStoreTest {
    /**
     * getInstance hands out the store for the application context; the first test later clears its
     * holder and gets a fresh store.
     */
    private final WaypointStore store = WaypointStore.getInstance(ApplicationProvider.getApplicationContext());

    @Test
    public void savedWaypointReadsBack() {
        Waypoint wp = new Waypoint(39.57, 2.65, 1000L, "Palma");
        wp.description = "harbour";
        wp.setAltitude(12f);
        long id = store.insertWaypoint(wp, false);
        Waypoint read = store.getById(id);
        assertEquals("Palma", read.name);
        assertEquals("harbour", read.description);
        assertEquals(39.57, read.location.getLatitude(), 1e-9);
        assertEquals(12.0, read.getAltitude(), 1e-6);
        // A waypoint saved without a parent reads back with parentId -1.
        assertEquals(-1L, read.parentId);
        assertEquals("001", store.nextAvailableName("x"));
        // as before a restore: the store closes, the next one reads the file
        WaypointStore.holder.clear();
        assertEquals("Palma", WaypointStore.getInstance(ApplicationProvider.getApplicationContext()).getById(id).name);
    }

    @Test
    public void importedWaypointsGoIntoAGroupAndGoWithIt() {
        java.util.ArrayList<Waypoint> list = new java.util.ArrayList<>();
        list.add(new Waypoint(39.0, 2.0, 0L, "a"));
        list.add(new Waypoint(39.1, 2.1, 0L, "b"));
        // The group name is given with spaces around it and is stored trimmed, as the "Trip" check
        // shows.
        long[] ids = store.saveImported(" Trip ", list);
        Waypoint a = store.getById(ids[0]);
        Waypoint group = store.getById(a.parentId);
        assertTrue(group.isFolder);
        assertEquals("Trip", group.name);
        store.deleteWaypoints(new long[]{group.id});
        assertNull(store.getById(ids[1]));
        // Only the group was deleted, yet its member b is gone too, and the store counts no
        // waypoints at all.
        assertEquals(0L, store.count());
    }

    @Test
    public void autostopDialogListsTheAutostopWaypoints() {
        Waypoint a = new Waypoint(39.0, 2.0, 0L, "a");
        store.insertWaypoint(a, false);
        a.autostop = true;
        // Setting the flag changes only the object; setAutostop writes it to the store, and b is
        // saved without it.
        store.setAutostop(a);
        store.insertWaypoint(new Waypoint(39.1, 2.0, 0L, "b"), false);
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        AutostopDialogFragment dialog = new AutostopDialogFragment();
        dialog.showNow(activity.getSupportFragmentManager(), "autostop");
        // ViewModelProvider keeps one model per owner and class, so with the dialog as owner this
        // reads the dialog's own model; only a is listed.
        AutostopViewModel model = new androidx.lifecycle.ViewModelProvider(dialog).get(AutostopViewModel.class);
        assertEquals(1, model.getWaypoints().size());
        assertEquals("a", model.getWaypoints().get(0).name);
    }

    @Test
    public void gpxExportImportsBack() throws Exception {
        android.content.Context ctx = ApplicationProvider.getApplicationContext();
        // The ampersand in the name must survive XML escaping in the GPX file and come back
        // unchanged.
        Waypoint wp = new Waypoint(39.5, 2.5, 1000L, "Cala & Co");
        wp.setAltitude(7f);
        long id = store.insertWaypoint(wp, false);
        java.io.File file = store.export(ctx, ExportFormat.GPX, ctx.getCacheDir(), "out", new long[]{id});
        long[] ids = store.importFile(ctx, ExportFormat.GPX, android.net.Uri.fromFile(file), null, null, null);
        Waypoint read = store.getById(ids[0]);
        assertEquals("Cala & Co", read.name);
        assertEquals(2.5, read.location.getLongitude(), 1e-9);
        assertEquals(7.0, read.getAltitude(), 1e-6);
    }
}
