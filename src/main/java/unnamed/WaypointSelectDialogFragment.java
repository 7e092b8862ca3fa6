/*
 * Shows a single-choice dialog of every non-folder waypoint, in name order or, given a location
 * argument, nearest first. A tap sends the chosen waypoint's id to the hosting activity if it
 * implements the listener. Cancel, or a host without the listener, sends nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Picks one waypoint, nearest to "orderLoc" first. The chosen waypoint's id (intent extra "wpId")
 * goes to the host's {@link FragmentResultListener#onFragmentResult} under "reqCode".
 */
public class WaypointSelectDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final int reqCode = args.getInt("reqCode");
        final Location orderLoc = args.getParcelable("orderLoc");
        final ArrayList<Waypoint> waypoints = new ArrayList<>();
        for (Waypoint wp : WaypointStore.getInstance(requireContext()).queryWaypoints(null, "name", null, null)) {
            if (!wp.isFolder) {
                if (orderLoc != null) {
                    // Without orderLoc the distance is left as it is and goes unused, since no
                    // sort follows.
                    wp.distance = orderLoc.distanceTo(wp.location);
                }
                waypoints.add(wp);
            }
        }
        if (orderLoc != null) {
            // Collections.sort is stable, so waypoints at equal distance keep their name order.
            Collections.sort(waypoints, Comparator.comparingDouble(wp -> wp.distance));
        }
        String[] names = new String[waypoints.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = waypoints.get(i).name;
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.select_waypoint)
                .setItems(names, (dialog, which) -> {
                    // The activity is read at tap time, so a fragment that is no longer attached
                    // (null) sends nothing.
                    if (getActivity() instanceof FragmentResultListener) {
                        // which indexes names, which follows waypoints' order, so it selects the
                        // tapped waypoint.
                        Intent data = new Intent().putExtra("wpId", waypoints.get(which).id);
                        ((FragmentResultListener) getActivity()).onFragmentResult(reqCode, null, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
