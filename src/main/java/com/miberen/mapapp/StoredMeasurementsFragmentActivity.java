/*
 * On creation, loads every stored measurement and shows one text row for each: its name, then its
 * type and its total length. measurements and the row labels share one order. A tap opens the map
 * screen with that measurement's id, reusing a running map screen, and closes this one.
 */
package com.miberen.mapapp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;

import java.util.ArrayList;

import unnamed.DistanceUnit;
import unnamed.GeoCalc;
import unnamed.Measurement;
import unnamed.MeasurementRepository;
import unnamed.UnitFormatter2;

/**
 * The stored measurements, newest first; a tap shows the measurement on the map screen
 * ("com.miberen.view.what" = "measurement", "measure_info_id").
 */
public class StoredMeasurementsFragmentActivity extends AppCompatActivity {
    public ListView listView;
    public ArrayList<Measurement> measurements;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.stored_measurements);
        listView = new ListView(this);
        setContentView(listView);
        measurements = MeasurementRepository.holder.get(this).queryAll(null, null);
        ArrayList<String> labels = new ArrayList<>();
        for (Measurement m : measurements) {
            // Type 0 is a path; any other value is shown as an area.
            String type = getString(m.type == 0 ? R.string.path : R.string.area);
            // The length is the summed distance over the measurement's points.
            String length = UnitFormatter2.formatDistanceOrMeters(GeoCalc.totalDistance(m.points), null, null).format(this, DistanceUnit.NORMAL);
            labels.add(m.name + "\n" + type + ": " + length);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, InitializerFactory.get(this).getMapActivityClass());
            // the map screen reads "com.miberen.view.what" only from a VIEW intent
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("com.miberen.view.what", "measurement");
            // Labels were added in the order of measurements, so the tapped position selects the
            // same measurement.
            intent.putExtra("measure_info_id", measurements.get(position).id);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        });
    }
}
