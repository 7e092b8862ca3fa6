package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.TiledMapLayer;

import manager.LayerManager;

/**
 * Shown when the chosen map has no tiles at the map centre: go to the map's area (arguments
 * bbox, minz, maxz) or, with showSwitchBt, go back to the previous map (prevLayerId).
 */
public final class LayerSwitchDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        MallorcaMapsActivity activity = (MallorcaMapsActivity) requireActivity();
        Bundle args = requireArguments();
        BoundingBox bbox = args.getParcelable("bbox");
        int minZoom = args.getInt("minz");
        int maxZoom = args.getInt("maxz");
        long prevLayerId = args.getLong("prevLayerId", -1L);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(R.string.layer_not_here)
                .setNeutralButton(android.R.string.cancel, null);
        if (bbox != null) {
            builder.setPositiveButton(R.string.layer_go_to_area, (d, which) -> activity.centerAndClampZoom(bbox, minZoom, maxZoom));
        }
        if (args.getBoolean("showSwitchBt") && prevLayerId != -1L) {
            builder.setNegativeButton(R.string.layer_switch_back, (d, which) -> {
                TiledMapLayer previous = LayerManager.getInstance(context).getTiledMapLayer(context, prevLayerId, true);
                if (previous != null) {
                    activity.setActiveLayer(previous, false);
                }
            });
        }
        return builder.create();
    }
}
