/*
 * Robolectric test of the search results screen: given a search text and a reference location as
 * extras, it lists the geocoder's places ordered by distance from that location.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SearchResultListTest {

    private static Address place(String name, double lat, double lon) {
        Address a = new Address(Locale.ENGLISH);
        a.setAddressLine(0, name);
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    @Test
    public void placesFoundForTheTextAreListedNearestFirst() {
        Location palma = new Location("gps");
        palma.setLatitude(39.57);
        palma.setLongitude(2.65);
        Intent i = new Intent(ApplicationProvider.getApplicationContext(), SearchResultFragmentActivity2.class)
                .putExtra("title", "Port").putExtra("loc.prc", palma);
        ActivityController<SearchResultFragmentActivity2> c = Robolectric.buildActivity(SearchResultFragmentActivity2.class, i).create();
        // The geocoder field exists only after create(), and the results have to be in place
        // before start() and resume(). The geocoder returns Pollença first, about 52 km from
        // Palma, then Sóller at about 26 km. Sóller is nearer, so listing it first shows the list
        // is sorted by distance, not kept in geocoder order.
        shadowOf(c.get().geocoder).setFromLocation(Arrays.asList(place("Port de Pollença", 39.9, 3.08), place("Port de Sóller", 39.8, 2.69)));
        c.start().resume();
        // Runs work posted to the main thread so the adapter holds the results before it is read.
        ShadowLooper.idleMainLooper();
        ListView list = c.get().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Port de Sóller", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
    }
}
