/*
 * Lists the routes stored with itemType 0, ordered by name and labelled by it, and opens the
 * details screen for a tapped route.
 */
package com.miberen.mapapp;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import unnamed.Route;
import unnamed.RouteDatabase;

/**
 * The stored routes (no folders); a tap opens the route's details.
 */
public final class P2PRouteListFragment extends FragmentBase<Route> {

    @Override
    public List<Route> loadItems(Context ctx) {
        return RouteDatabase.getInstance(ctx).queryRouteItems("itemType=0", "name", null, null);
    }

    @Override
    public String getLabel(Route item) {
        return item.name;
    }

    @Override
    public void onItemClick(Route item) {
        // The details screen reads an array of ids, so the single id is wrapped in a one-element
        // array.
        startActivity(new Intent(requireContext(), P2PRouteDetailsFragmentActivity.class).putExtra("routeIds", new long[]{item.id}));
    }
}
