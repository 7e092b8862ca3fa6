package com.miberen.mapapp.mapdatasets;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.util.TwoLineList;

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
                row.put("title", c.getString(0));
                row.put("text", f.exists() ? f.getPath() + " (" + UnitFormatter2.fileSizeText(this, f.length()) + ")"
                        : f.getPath() + " – " + getString(R.string.file_missing));
                rows.add(row);
            }
        }
        TwoLineList.show(this, rows, R.string.no_map_data_sets);
    }
}
