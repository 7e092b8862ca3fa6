package com.miberen.mapapp.mapdatasets;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.LayerManager;
import unnamed.UnitFormatter2;

/**
 * The map data sets: the data files behind the local map layers (layers with a source file),
 * each with its layer name, path and size.
 */
public class MapDataSetsListActivity extends AppCompatActivity {

    final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(R.string.map_data_sets);
        try (Cursor c = LayerManager.getInstance(this).getDb().query("layers", new String[]{"label", "vctrmap_src_fpath"},
                "vctrmap_src_fpath IS NOT NULL", null, null, null, "label")) {
            while (c.moveToNext()) {
                File f = new File(c.getString(1));
                Map<String, String> row = new HashMap<>();
                row.put("label", c.getString(0));
                row.put("file", f.exists() ? f.getPath() + " (" + UnitFormatter2.fileSizeText(this, f.length()) + ")"
                        : f.getPath() + " – " + getString(R.string.file_missing));
                rows.add(row);
            }
        }
        ListView list = findViewById(R.id.list);
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.no_map_data_sets);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"label", "file"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
