package com.miberen.mapapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of items, one labelled cell each; a tap hands the item to {@link #onItemClick}.
 */
public abstract class GridFragmentBase<T> extends Fragment {
    public GridView gridView;
    public final ArrayList<T> items = new ArrayList<>();

    public abstract List<T> loadItems(Context ctx);

    public abstract String getLabel(T item);

    public abstract void onItemClick(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        gridView = new GridView(ctx);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth((int) (120 * ctx.getResources().getDisplayMetrics().density));
        items.clear();
        items.addAll(loadItems(ctx));
        ArrayList<String> labels = new ArrayList<>();
        for (T item : items) {
            labels.add(getLabel(item));
        }
        gridView.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, labels));
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(items.get(position)));
        return gridView;
    }
}
