/*
 * Lists stored tracks by name, leaving out rows whose itemType is 1, and a tap opens that track's
 * details screen with its id as "trackId".
 */
package com.miberen.mapapp;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import unnamed.Track4;
import unnamed.TrackRepositoryProvider;

/**
 * The stored tracks (no folders); a tap opens the track's details.
 */
public final class TrackListFragment extends FragmentBase<Track4> {

    @Override
    public List<Track4> loadItems(Context ctx) {
        // Sorted by name; the selection has no arguments.
        return TrackRepositoryProvider.getInstance(ctx).queryTracks("itemType != 1", null, "name");
    }

    @Override
    public String getLabel(Track4 item) {
        return item.name;
    }

    @Override
    public void onItemClick(Track4 item) {
        // TrackDetailsFragmentActivity reads this id in onCreate and deletes by it.
        startActivity(new Intent(requireContext(), TrackDetailsFragmentActivity.class).putExtra("trackId", item.id));
    }
}
