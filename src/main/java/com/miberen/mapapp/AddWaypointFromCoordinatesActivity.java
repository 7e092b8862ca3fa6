package com.miberen.mapapp;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;

import unnamed.Waypoint;
import unnamed.WaypointStore;

/**
 * Adds a waypoint at typed coordinates (decimal degrees) into the folder of the "folderId"
 * extra (-1 top level).
 */
public class AddWaypointFromCoordinatesActivity extends AppCompatActivity {
    public EditText etLat;
    public EditText etLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_waypoint);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        etLat = new EditText(this);
        etLon = new EditText(this);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> save());
        layout.addView(etLat);
        layout.addView(etLon);
        layout.addView(ok);
        setContentView(layout);
    }

    public void save() {
        double lat, lon;
        try {
            lat = Double.parseDouble(etLat.getText().toString().trim());
            lon = Double.parseDouble(etLon.getText().toString().trim());
        } catch (NumberFormatException e) {
            etLat.setError(getString(R.string.add_waypoint));
            return;
        }
        WaypointStore store = WaypointStore.getInstance(this);
        Waypoint wp = new Waypoint(lat, lon, System.currentTimeMillis(), store.nextAvailableName(getString(R.string.waypoint)));
        wp.parentId = getIntent().getLongExtra("folderId", -1);
        store.insertWaypoint(wp, false);
        finish();
    }
}
