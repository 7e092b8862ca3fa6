/*
 * Subclasses supply the items, each item's label and the tap action. onCreateView gets the view
 * from createView, reloads the items, builds a parallel list of labels for an ArrayAdapter, and
 * maps a tapped position back to the item at that index. A subclass changes the kind of view by
 * overriding createView, as the grid subclass does.
 */
package com.miberen.mapapp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, one labelled row each; a tap hands the item to {@link #onItemClick}.
 */
public abstract class FragmentBase<T> extends Fragment {
    public AbsListView listView;
    /**
     * Kept in display order: as built, adapter position i shows getLabel(items.get(i)).
     */
    public final ArrayList<T> items = new ArrayList<>();

    public abstract List<T> loadItems(Context ctx);

    public abstract String getLabel(T item);

    public abstract void onItemClick(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        listView = createView(ctx);
        // Cleared first because onCreateView runs again whenever the view is recreated, which
        // would otherwise append duplicates.
        items.clear();
        items.addAll(loadItems(ctx));
        ArrayList<String> labels = new ArrayList<>();
        for (T item : items) {
            labels.add(getLabel(item));
        }
        listView.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, labels));
        // The position indexes items directly, which holds because labels were added in the same
        // order; changing items later without rebuilding the adapter breaks that match.
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(items.get(position)));
        return listView;
    }

    /** The view that shows the items: a list here. */
    protected AbsListView createView(Context ctx) {
        return new ListView(ctx);
    }
}
