package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Shown when the chosen map has no tiles at the map centre: go to the map's area (arguments
 * bbox, minz, maxz) or, with showSwitchBt, go back to the previous map (prevLayerId).
 */
public final class LayerSwitchDialogFragment extends DialogFragment {
    /** Where "go to area" leads: a point (none from the main screen) or else the bbox, zoomed into minZoom..maxZoom. */
    public GeoPoint position;
    public BoundingBox bounds;
    public int minZoom;
    public int maxZoom;
    /** The map "switch back" restores; -1 for none. */
    public long layerId = -1L;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MallorcaMapsActivity activity = (MallorcaMapsActivity) requireActivity();
        Bundle args = requireArguments();
        bounds = args.getParcelable("bbox");
        minZoom = args.getInt("minz");
        maxZoom = args.getInt("maxz");
        layerId = args.getLong("prevLayerId", -1L);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setMessage(R.string.layer_not_here)
                .setNeutralButton(android.R.string.cancel, null);
        if (bounds != null) {
            builder.setPositiveButton(R.string.layer_go_to_area, new MapDialogClickListener(this, activity, 0));
        }
        if (args.getBoolean("showSwitchBt") && layerId != -1L) {
            builder.setNegativeButton(R.string.layer_switch_back, new MapDialogClickListener(this, activity, 1));
        }
        return builder.create();
    }
}
