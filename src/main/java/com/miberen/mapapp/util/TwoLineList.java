/*
 * Fills an activity that uses the activity_list layout with two-line rows and returns the
 * ListView. Each row is a map read through the keys "title" and "text". The activity must set that
 * layout first, because the list view and the empty view are looked up in it.
 */
package com.miberen.mapapp.util;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.miberen.mallorca.R;

import java.util.List;
import java.util.Map;

/**
 * A list screen (layout activity_list) of two-line rows, keys "title" and "text".
 */
public final class TwoLineList {

    private TwoLineList() {
    }

    public static ListView show(Activity activity, List<Map<String, String>> rows, int emptyText) {
        ListView list = activity.findViewById(R.id.list);
        TextView empty = activity.findViewById(R.id.tv_empty);
        empty.setText(emptyText);
        // The empty text shows in place of the list when rows is empty.
        list.setEmptyView(empty);
        list.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "text"}, new int[]{android.R.id.text1, android.R.id.text2}));
        return list;
    }
}
