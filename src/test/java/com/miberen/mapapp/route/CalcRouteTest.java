/*
 * Drives the route calculation fragment inside the real map activity and checks what its screen
 * shows for three requests: start and end, start only, and start only while a route service is
 * registered. The open helper starts the activity, attaches a new fragment whose arguments are the
 * given intent's extras, and returns the fragment's view after the main looper has run. The route
 * service factory lives on a shared singleton. The test therefore sets it only around the one open
 * call that needs it and clears it right after.
 */
package com.miberen.mapapp.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.miberen.mapapp.MallorcaMapsActivity;

import unnamed.CalcRouteFragment;
import unnamed.GeoPoint;
import unnamed.RouteResult;
import unnamed.RouteService;
import unnamed.RouteServiceRegistry;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

/** The route calculation screen takes start and end (or a round trip) and ends in its error path. */
@RunWith(RobolectricTestRunner.class)
public class CalcRouteTest {

    /** The main map shows the calculation as "frag_calc_route_on_map". */
    private static View open(Intent intent) {
        MallorcaMapsActivity act = Robolectric.buildActivity(MallorcaMapsActivity.class,
                new Intent().putExtra("frst.strt", true)).setup().get();
        // Idling runs the work the activity posted during setup, before the fragment is added.
        shadowOf(Looper.getMainLooper()).idle();
        CalcRouteFragment f = new CalcRouteFragment();
        f.setArguments(intent.getExtras());
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "frag_calc_route_on_map").commitNow();
        // A second idle lets the fragment finish posted view updates, such as the error message,
        // before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        return f.requireView();
    }

    @Test
    public void calculationScreen() {
        // With both points given, the start is printed with six decimals and the round-trip
        // distance widget stays hidden.
        View v = open(new Intent().putExtra("startPoint", new GeoPoint(39.5, 2.6)).putExtra("endPoint", new GeoPoint(39.6, 2.7)));
        assertEquals("39.500000 2.600000", ((TextView) v.findViewById(R.id.tv_route_start)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.ws_roundtrip_distance).getVisibility());
        // the routing provider (ProxyHolder) is out of the build: no service
        assertEquals("No route service available", ((TextView) v.findViewById(R.id.tv_err_msg)).getText().toString());
        // With only a start point the request is treated as a round trip, so the distance widget
        // is shown.
        View round = open(new Intent().putExtra("startPoint", new GeoPoint(39.5, 2.6)));
        assertEquals(View.VISIBLE, round.findViewById(R.id.ws_roundtrip_distance).getVisibility());

        // with a routing service, the screen stays locked while feature 32768 is unpaid
        RouteServiceRegistry.INSTANCE.setFactory(ctx -> new RouteService() {
            // Calls onReady at once, so the fragment goes on as if the service were ready.
            public void initialize(Context c, Function0<Unit> onReady) { onReady.invoke(); }
            // Returns the list directly instead of suspending, which Kotlin's suspend calling
            // convention allows.
            public Object loadProfiles(Continuation<? super List<String>> c) { return Collections.emptyList(); }
            public Object calculate(Context c, int p, List<GeoPoint> pts, long d, Continuation<? super RouteResult> k) { return null; }
        });
        View locked = open(new Intent().putExtra("startPoint", new GeoPoint(39.5, 2.6)));
        // Cleared before the assertion so the fake factory stays out of later opens; the locked
        // view already holds its text.
        RouteServiceRegistry.INSTANCE.setFactory(null);
        assertEquals("Routing feature not enabled", ((TextView) locked.findViewById(R.id.tv_err_msg)).getText().toString());
    }
}
