package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.List;

import manager.LayerManager;

/**
 * Choose the base map: the shown layers of the layers database, the host's current one checked.
 * The chosen id goes back as fragment result "layerToggle" (long "layerId").
 */
public final class LayerToggleDialog extends DialogFragment {

    public static final String RESULT_KEY = "layerToggle";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = requireContext();
        List<Long> ids = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        try (Cursor c = LayerManager.getInstance(ctx).getDb().query("layers", new String[]{"_id", "label"},
                "overlay=0 AND hidden=0", null, null, null, "label")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
                labels.add(c.getString(1));
            }
        }
        long current = requireActivity() instanceof MapActionListener
                ? ((MapActionListener) requireActivity()).getLayerId() : -1L;
        return new AlertDialog.Builder(ctx)
                .setTitle(R.string.choose_map)
                .setSingleChoiceItems(labels.toArray(new String[0]), ids.indexOf(current), (d, which) -> {
                    Bundle result = new Bundle();
                    result.putLong("layerId", ids.get(which));
                    getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
                    d.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
