/*
 * Shows the stored shapes as a plain list; a tap opens the map activity on that shape and then
 * closes this screen. The shapes list and the labels list are built in the same order, so a list
 * position indexes both.
 */
package com.miberen.mapapp.shapes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.miberen.mallorca.R;
import com.miberen.mapapp.InitializerFactory;

import java.util.ArrayList;

import unnamed.JpcShapeStore;
import unnamed.RouteBase;

/**
 * The stored shapes, newest first; a tap shows the shape on the map screen
 * ("com.miberen.view.what" = "com.miberen.view.vector_ft", "shapeId").
 */
public class JPCShapeListActivity extends AppCompatActivity {
    public ListView listView;
    public ArrayList<RouteBase> shapes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shapes);
        listView = new ListView(this);
        setContentView(listView);
        // Kept in a field so the click handler can map a position back to the shape's id.
        shapes = JpcShapeStore.getInstance(this).getShapeInfos();
        ArrayList<String> labels = new ArrayList<>();
        for (RouteBase s : shapes) {
            // The description goes on a second line only when it is present and not empty; for
            // example, name "A" with description "B" gives "A\nB", and an empty description gives
            // just "A".
            labels.add(s.description != null && !s.description.isEmpty() ? s.name + "\n" + s.description : s.name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, InitializerFactory.get(this).getMapActivityClass());
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("com.miberen.view.what", "com.miberen.view.vector_ft");
            intent.putExtra("shapeId", shapes.get(position).id);
            // CLEAR_TOP with SINGLE_TOP brings an existing map activity to the front and hands it
            // this intent, instead of stacking a new instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Finishing removes the list from the back stack once the map is opened.
            finish();
        });
    }
}
