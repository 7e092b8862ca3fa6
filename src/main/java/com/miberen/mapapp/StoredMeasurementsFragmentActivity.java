package com.miberen.mapapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.util.TwoLineList;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Measurement;
import unnamed.MeasurementRepository;

/**
 * The stored measurements (table measurements), newest first. A tap shows the measurement on the
 * map screen.
 */
public class StoredMeasurementsFragmentActivity extends AppCompatActivity {

    private List<Measurement> measurements = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(R.string.stored_measurements);
        measurements = MeasurementRepository.holder.get(this).queryAll(null, null);
        List<Map<String, String>> rows = new ArrayList<>();
        for (Measurement m : measurements) {
            Map<String, String> row = new HashMap<>();
            row.put("title", m.name);
            StringBuilder sb = new StringBuilder(getString(m.type == 0 ? R.string.measure_path : R.string.measure_area))
                    .append(" · ").append(DateFormat.getDateFormat(this).format(new Date(m.timestamp)));
            if (m.desc != null && !m.desc.isEmpty()) {
                sb.append(" · ").append(m.desc);
            }
            row.put("text", sb.toString());
            rows.add(row);
        }
        ListView list = TwoLineList.show(this, rows, R.string.no_measurements);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(Intent.ACTION_VIEW).setClass(this, InitializerFactory.get(this).getMapActivityClass())
                    .putExtra("com.miberen.view.what", "measurement")
                    .putExtra("measure_info_id", measurements.get(position).id)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
        });
    }
}
