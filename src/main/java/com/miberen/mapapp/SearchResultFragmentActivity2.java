/*
 * Geocodes the "title" extra once into at most 20 addresses, then lists them with their distance
 * from the "loc.prc" location. On API 33 and up the listener form of the geocoder is used; below
 * it, the blocking form runs on its own thread. Either way the result reaches show on the UI
 * thread. show fills results, which the tap listener later indexes. A tap opens the map screen at
 * the address and closes this screen.
 */
package com.miberen.mapapp;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.util.TwoLineList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DistanceUnit;
import unnamed.GeoPoint;
import unnamed.UnitFormatter2;

/**
 * The places found for the search text (extra "title"), nearest to the location of extra
 * "loc.prc" first. A tap centres the map screen on the place.
 */
public class SearchResultFragmentActivity2 extends AppCompatActivity {

    /**
     * Made in onCreate and first used in onStart, which the lifecycle always calls after onCreate.
     */
    Geocoder geocoder;
    private final List<Address> results = new ArrayList<>();
    /**
     * onStart runs each time the screen comes back to the front; this flag limits the search to
     * once per activity instance.
     */
    private boolean searched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(getIntent().getStringExtra("title"));
        geocoder = new Geocoder(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (searched) {
            return;
        }
        searched = true;
        String query = getIntent().getStringExtra("title");
        // The blocking overload can do network I/O, so it runs off the main thread.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query, 20, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> show(addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    // A failure still builds the list, with no rows.
                    runOnUiThread(() -> show(new ArrayList<>()));
                }
            });
        } else {
            new Thread(() -> {
                List<Address> found;
                try {
                    found = geocoder.getFromLocationName(query, 20);
                } catch (IOException e) {
                    found = null;
                }
                // Both an IOException and a null answer end as an empty list.
                List<Address> list = found != null ? found : new ArrayList<>();
                runOnUiThread(() -> show(list));
            }).start();
        }
    }

    private void show(List<Address> found) {
        Location near = getIntent().getParcelableExtra("loc.prc");
        results.clear();
        results.addAll(found);
        // One-slot buffer reused for each distance; distanceBetween writes the metres into index
        // 0.
        float[] d = new float[1];
        List<Map<String, String>> rows = new ArrayList<>();
        if (near != null) {
            // Nearest first: a place 500 m away sorts before one 2 km away. Without a location,
            // the geocoder's order stays.
            results.sort((a, b) -> Float.compare(distance(near, a, d), distance(near, b, d)));
        }
        for (Address a : results) {
            Map<String, String> row = new HashMap<>();
            // getMaxAddressLineIndex is -1 when the address has no lines, so the feature name is
            // used then.
            row.put("title", a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName());
            if (near != null) {
                row.put("text", UnitFormatter2.formatDistance(distance(near, a, d), false, null).format(this, DistanceUnit.NORMAL));
            }
            rows.add(row);
        }
        ListView list = TwoLineList.show(this, rows, R.string.no_search_results);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Rows were built from results after the sort, so the list position is also the index
            // into results.
            Address a = results.get(position);
            startActivity(new Intent(this, InitializerFactory.get(this).getMapActivityClass())
                    .putExtra("map_start_location", new GeoPoint(a.getLatitude(), a.getLongitude()))
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        });
    }

    /**
     * Returns the distance in metres.
     */
    private static float distance(Location from, Address to, float[] out) {
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), out);
        return out[0];
    }
}
