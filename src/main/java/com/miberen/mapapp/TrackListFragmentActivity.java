/*
 * Supplies a TrackListFragment as the fragment for the list activity.
 */
package com.miberen.mapapp;

public final class TrackListFragmentActivity extends ListFragmentActivity {

    @Override
    public FragmentBase<?> createFragment() {
        return new TrackListFragment();
    }
}
