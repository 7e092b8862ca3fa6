/*
 * Supplies a P2PRouteListFragment as the fragment for the list activity.
 */
package com.miberen.mapapp;

public final class P2PRouteListFragmentActivity extends ListFragmentActivity {

    @Override
    public FragmentBase<?> createFragment() {
        return new P2PRouteListFragment();
    }
}
