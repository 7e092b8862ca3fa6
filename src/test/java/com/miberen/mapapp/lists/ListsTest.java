/*
 * Robolectric tests of the waypoint, track and route list screens. Each test seeds the stores
 * directly through WaypointStore, TrackRepositoryProvider or RouteDatabase. It then builds a list
 * activity and drives it through menu item ids, item clicks, long clicks and callback methods.
 * Results are read back as the adapter's row strings and from the stores. Three tests also use
 * openFromDrawer to check that drawer entries 2, 3 and 4 start the matching list activity. The
 * asserted rows show folders as their name in square brackets and selected rows with a check mark
 * prefix.
 */
package com.miberen.mapapp.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.EditWaypointActivity;
import com.miberen.mapapp.MallorcaMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ListBaseActivity;
import unnamed.NavItem;
import unnamed.RouteDatabase;
import unnamed.RouteViewModel;
import com.miberen.mapapp.EditTrackActivity;
import unnamed.Track4;
import unnamed.TrackPoint;
import unnamed.TrackRepositoryProvider;
import unnamed.Waypoint;
import unnamed.WaypointStore;

/** Drawer entries 2, 3, 4 open the waypoint, track and route lists, which show the stored items. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Builds the main activity, opens the drawer without animation and clicks every nav entry
     * whose id equals navId, then closes it and returns the class name of the next started
     * activity. If no entry matches, no activity is started and the final call throws a
     * NullPointerException.
     */
    private static String openFromDrawer(int navId) {
        MallorcaMapsActivity activity = Robolectric.buildActivity(MallorcaMapsActivity.class,
                new Intent().putExtra("frst.strt", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment drawer = activity.getSupportFragmentManager().findFragmentById(R.id.nav_drawer);
        activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        ListView entries = drawer.requireView().findViewById(R.id.nav_list);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (((NavItem) entries.getAdapter().getItem(i)).getId() == navId) {
                // The adapter position is passed as both the position and the row id.
                entries.performItemClick(entries, i, i);
            }
        }
        activity.getDrawerLayout().closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Fails unless the list has exactly one row, then returns that row's text; the adapter items
     * are Strings.
     */
    private static String onlyRow(Class<? extends ListBaseActivity> cls) {
        ListBaseActivity list = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.listView.getAdapter().getCount());
        return (String) list.listView.getAdapter().getItem(0);
    }

    @Test
    public void waypointList() {
        assertEquals(WaypointListActivity.class.getName(), openFromDrawer(2));
        // The waypoint is inserted after the drawer check and before the list is built, so the new
        // list activity reads it from the store.
        WaypointStore.getInstance(RuntimeEnvironment.getApplication()).insertWaypoint(new Waypoint(39.5, 2.6, 0L, "Cala"), false);
        assertEquals("Cala", onlyRow(WaypointListActivity.class));
    }

    @Test
    public void waypointListSortsSelectsMovesShowsEditsAndDeletes() throws InterruptedException {
        WaypointStore store = WaypointStore.getInstance(RuntimeEnvironment.getApplication());
        long folder = store.insertWaypoint(Waypoint.createGroup(RuntimeEnvironment.getApplication(), "Beaches"), false);
        store.insertWaypoint(new Waypoint(39.5, 2.6, 0L, "A"), false);
        Thread.sleep(5); // the store dates a waypoint when it is saved
        store.insertWaypoint(new Waypoint(39.5, 2.6, 0L, "B"), false);
        WaypointListActivity list = Robolectric.buildActivity(WaypointListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder row comes first, then A and B in insertion order.
        assertEquals(Arrays.asList("[Beaches]", "A", "B"), rows(list));
        // After item 132, B, which was saved later, is listed before A.
        list.onOptionsItemSelected(new RoboMenuItem(132));
        assertEquals(Arrays.asList("[Beaches]", "B", "A"), rows(list));

        list.onOptionsItemSelected(new RoboMenuItem(101));
        // Item 101 selects every row, the folder included.
        assertEquals(Arrays.asList("\u2713 [Beaches]", "\u2713 B", "\u2713 A"), rows(list));
        // Toggling the folder deselects it, so item 134 sends only the two waypoint ids.
        list.getViewModel().toggle(list.getViewModel().findItem(folder));
        list.onOptionsItemSelected(new RoboMenuItem(134));
        Intent show = shadowOf(list).getNextStartedActivity();
        assertEquals("com.miberen.view.wpoints_ids", show.getStringExtra("com.miberen.view.what"));
        assertEquals(2, show.getLongArrayExtra("wps_ids").length);

        // Moves the selected A and B into Beaches, leaving only the folder row at the top level.
        list.onMoveToFolder(folder);
        assertEquals(Arrays.asList("[Beaches]"), rows(list));
        // Clicking the folder row opens it and shows its contents in the same B, A order; clicking
        // row 1 (A) then opens the waypoint editor.
        list.listView.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("B", "A"), rows(list));
        list.listView.performItemClick(null, 1, 0);
        assertEquals(EditWaypointActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        list.getViewModel().toggle(list.getViewModel().findItem(store.queryWaypoints("name='A'", null, null, null).get(0).id));
        // Item 136 deletes the selected A. The count of 2 shows the store counts the folder as
        // well as B.
        list.onOptionsItemSelected(new RoboMenuItem(136));
        assertEquals(Arrays.asList("B"), rows(list));
        assertEquals(2, store.count());
    }

    @Test
    public void trackListSortsEditsMovesAndShowsOnMap() {
        assertEquals(TrackListActivity.class.getName(), openFromDrawer(3));
        TrackRepositoryProvider tracks = TrackRepositoryProvider.getInstance(RuntimeEnvironment.getApplication());
        long[] ids = new long[2];
        // Each track gets two fixes at the same longitude: Walk runs from latitude 39.5 to 39.51
        // and Hike from 39.5 to 39.52. saveCurrentTrack returns the id kept in ids.
        for (int i = 0; i < 2; i++) {
            android.location.Location fix = new android.location.Location("gps");
            fix.setLatitude(39.5);
            tracks.insertPoint(fix, 1f, 0f, null);
            fix.setLatitude(39.5 + 0.01 * (i + 1));
            tracks.insertPoint(fix, 1f, 0f, null);
            ids[i] = tracks.saveCurrentTrack(new Track4(-1, i == 0 ? "Walk" : "Hike", null, null, 0, 0, 0, 0, 0));
        }
        long folder = tracks.createFolder(RuntimeEnvironment.getApplication(), "2024");
        TrackListActivity list = Robolectric.buildActivity(TrackListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(131);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[2024]", "Hike", "Walk"), rows(list));
        shadowOf(list).clickMenuItem(135);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Walk", rows(list).get(2)); // longest last

        // Row 1 is Hike, so the editor edits ids[1]. Child 3 of the name field's parent is
        // clicked, and the asserts show that this saves the description and activity.
        list.listView.performItemClick(null, 1, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        EditTrackActivity editor = Robolectric.buildActivity(EditTrackActivity.class, edit).setup().get();
        editor.etName.setText("Hike 1");
        editor.etDesc.setText("Serra");
        editor.etActivity.setText("hiking");
        ((android.view.ViewGroup) editor.etName.getParent()).getChildAt(3).performClick();
        assertEquals("Serra", tracks.getTrackById(ids[1]).description);
        assertEquals("hiking", tracks.getTrackById(ids[1]).activity);

        // A long click on row 1 selects Hike, so item 134 sends ids[1] as the first track id, and
        // onMoveToFolder then moves that same track.
        list.listView.getOnItemLongClickListener().onItemLongClick(list.listView, null, 1, 0);
        shadowOf(list).clickMenuItem(134);
        Intent show = shadowOf(list).getNextStartedActivity();
        assertEquals("com.miberen.view.tracks", show.getStringExtra("com.miberen.view.what"));
        assertEquals(ids[1], show.getLongArrayExtra("trackIds")[0]);
        list.onMoveToFolder(folder);
        assertEquals(folder, tracks.getTrackById(ids[1]).parentId);
    }

    /**
     * Idles the main looper first so any pending list refresh has run, then copies every adapter
     * row as a String.
     */
    private static List<String> rows(ListBaseActivity list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
            rows.add((String) list.listView.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void routeList() {
        assertEquals(RouteListActivity.class.getName(), openFromDrawer(4));
        RouteDatabase.getInstance(RuntimeEnvironment.getApplication()).saveImportedRoute(
                new ArrayList<>(Arrays.asList(new TrackPoint(39.5, 2.6), new TrackPoint(39.51, 2.6))), "Ride", false);
        // The row text only starts with the name, so more may follow it.
        assertTrue(onlyRow(RouteListActivity.class).startsWith("Ride"));
    }

    /** Route list: sort by length, rename, duplicate reversed, folders, move to a folder, show on the map. */
    @Test
    public void routeListJobs() {
        RouteDatabase db = RouteDatabase.getInstance(RuntimeEnvironment.getApplication());
        // saveImportedRoute returns an array whose first element is the new route's id. B spans
        // 0.001 degrees of latitude and A spans 0.1, and after item 135 A is listed above B.
        long shortId = db.saveImportedRoute(new ArrayList<>(Arrays.asList(new TrackPoint(39.5, 2.6), new TrackPoint(39.501, 2.6))), "B", false)[0];
        db.saveImportedRoute(new ArrayList<>(Arrays.asList(new TrackPoint(39.5, 2.6), new TrackPoint(39.6, 2.6))), "A", false);
        db.insertFolder(RuntimeEnvironment.getApplication(), "F");
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list.onOptionsItemSelected(new RoboMenuItem(135));
        assertEquals(Arrays.asList("[F]", "A", "B"), rows(list));
        // The text entry result renames B to Bay, and the dialog action then adds a copy named Bay
        // (reversed); both callbacks take the route id from the bundle.
        list.onTextEntryResult(4, new String[]{"Bay", "d"}, bundle(shortId));
        list.onDialogAction(0, true, bundle(shortId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[F]", "A", "Bay", "Bay (reversed)"), rows(list));

        RouteViewModel m = list.getViewModel();
        // Only Bay is selected, so only Bay is sent to the map and moved into F; the reversed copy
        // stays at the top level and the opened folder shows just Bay.
        m.toggle(m.findItem(shortId));
        list.onOptionsItemSelected(new RoboMenuItem(134));
        Intent show = shadowOf(list).getNextStartedActivity();
        assertEquals("com.miberen.view.route", show.getStringExtra("com.miberen.view.what"));
        assertEquals(shortId, show.getLongArrayExtra("routeIds")[0]);
        list.onMoveToFolder(m.folderList.get(0).id);
        m.openFolder(m.folderList.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Bay"), rows(list));
    }

    /** Delete (136) removes the selected track or route from its store and the list, and is then no longer offered. */
    @Test
    public void deleteRemovesTheSelectedTracksAndRoutes() {
        TrackRepositoryProvider tracks = TrackRepositoryProvider.getInstance(RuntimeEnvironment.getApplication());
        long[] ids = new long[2];
        // Each fix starts at the default latitude 0 and then moves to 0.01.
        for (int i = 0; i < 2; i++) {
            android.location.Location fix = new android.location.Location("gps");
            tracks.insertPoint(fix, 1f, 0f, null);
            fix.setLatitude(0.01);
            tracks.insertPoint(fix, 1f, 0f, null);
            ids[i] = tracks.saveCurrentTrack(new Track4(-1, i == 0 ? "Walk" : "Hike", null, null, 0, 0, 0, 0, 0));
        }
        TrackListActivity trackList = Robolectric.buildActivity(TrackListActivity.class).setup().get();
        // As the asserts show, the long click on position 1 selects Walk (ids[0]). After the
        // delete, nothing is selected and item 136 is hidden.
        trackList.listView.getOnItemLongClickListener().onItemLongClick(trackList.listView, null, 1, 0);
        shadowOf(trackList).clickMenuItem(136);
        assertEquals(Arrays.asList("Hike"), rows(trackList));
        assertNull(tracks.getTrackById(ids[0]));
        assertFalse(shadowOf(trackList).getOptionsMenu().findItem(136).isVisible());

        RouteDatabase routes = RouteDatabase.getInstance(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"Ride", "Run"}) {
            routes.saveImportedRoute(new ArrayList<>(Arrays.asList(new TrackPoint(39.5, 2.6), new TrackPoint(39.51, 2.6))), name, false);
        }
        RouteListActivity routeList = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The long click on position 0 selects Ride, so Run is the only row and the only stored
        // route left.
        routeList.listView.getOnItemLongClickListener().onItemLongClick(routeList.listView, null, 0, 0);
        shadowOf(routeList).clickMenuItem(136);
        assertEquals(Arrays.asList("Run"), rows(routeList));
        assertEquals(1, routes.queryRouteItems(null, null, null, null).size());
    }

    /**
     * Puts the id under both ret.itemId and routeId, so the same bundle serves the text entry and
     * the dialog callbacks.
     */
    private static Bundle bundle(long id) {
        Bundle b = new Bundle();
        b.putLong("ret.itemId", id);
        b.putLong("routeId", id);
        return b;
    }
}
