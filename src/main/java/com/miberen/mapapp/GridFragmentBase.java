package com.miberen.mapapp;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A {@link FragmentBase} that shows its items as a grid, one labelled cell each.
 */
public abstract class GridFragmentBase<T> extends FragmentBase<T> {
    public GridView gridView;

    @Override
    protected AbsListView createView(Context ctx) {
        gridView = new GridView(ctx);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth((int) (120 * ctx.getResources().getDisplayMetrics().density));
        return gridView;
    }
}
