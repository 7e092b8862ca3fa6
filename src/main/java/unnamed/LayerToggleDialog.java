package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.TiledMapLayer;

import java.util.ArrayList;
import java.util.List;

import manager.LayerManager;

/**
 * Choice of the map (tag layerToggle): the visible base layers of the layers database; the
 * chosen one becomes the map screen's layer, the current one is checked.
 */
public final class LayerToggleDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        MallorcaMapsActivity activity = (MallorcaMapsActivity) requireActivity();
        List<Long> ids = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        try (Cursor c = LayerManager.getInstance(context).getReadableDatabase().query("layers",
                new String[]{"_id", "label"}, "overlay=? AND hidden=?", new String[]{"0", "0"}, null, null, "_id")) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
                labels.add(c.getString(1));
            }
        }
        int checked = ids.indexOf(activity.getLayerId());
        return new AlertDialog.Builder(context)
                .setTitle(R.string.choose_map)
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    TiledMapLayer layer = LayerManager.getInstance(context).getTiledMapLayer(context, ids.get(which), true);
                    if (layer != null) {
                        activity.setActiveLayer(layer, true);
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
