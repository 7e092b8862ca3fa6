/*
 * Checks that a route built from selected waypoints orders its inner points by nearness, and that
 * the route list opens afterwards. Four waypoints on one latitude are inserted as A, C, B, D with
 * longitudes 2.90, 2.92, 2.91 and 2.93. The route must run A, B, C, D and be named "A - D" after
 * its first and last picked points.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.miberen.mapapp.lists.RouteListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WaypointRouteTest {
    /** A route through the picked waypoints: inner points in nearest order, named "first - last"; then the route list. */
    @Test
    public void routeFromSelectedWaypoints() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WaypointStore store = WaypointStore.getInstance(activity);
        long[] ids = new long[4];
        double[] lons = {0, 2, 1, 3};
        String[] names = {"A", "C", "B", "D"};
        for (int i = 0; i < 4; i++) {
            ids[i] = store.insertWaypoint(new Waypoint(39.6, 2.9 + lons[i] / 100, 0, names[i]), false);
        }
        WaypointRouteFragment fragment = new WaypointRouteFragment();
        Bundle args = new Bundle();
        args.putLongArray("ids", ids);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "wr").commitNow();
        fragment.createRoute();
        Intent next = null;
        // Waits up to 100 rounds of 20 ms, about two seconds, running queued main-thread work each
        // round, and stops at the first started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(RouteListActivity.class.getName(), next.getComponent().getClassName());
        RouteDatabase db = RouteDatabase.holder.getInstance(activity);
        Route route = (Route) db.queryRouteItems("name=?", null, null, new String[]{"A - D"}).get(0);
        ArrayList<?> points = db.loadRoutePoints(route.id);
        for (int i = 0; i < 4; i++) {
            // Point i lies at longitude 2.9 + i/100, so the stored order is A, B, C, D.
            assertEquals(2.9 + i / 100.0, ((GeoPoint) points.get(i)).longitude, 1e-6);
        }
    }
}
