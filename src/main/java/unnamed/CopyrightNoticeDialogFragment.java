package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.TiledMapLayer;

import java.util.List;

import manager.LayerManager;

/**
 * Copyright notice of the map shown: the attributions of the layer tc_id (-1: none). The
 * arguments zoom and cp (map centre) come with it.
 */
public final class CopyrightNoticeDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments();
        // Missing arguments and a missing key both give -1, which skips the layer lookup.
        long layerId = args != null ? args.getLong("tc_id", -1L) : -1L;
        StringBuilder text = new StringBuilder();
        TiledMapLayer layer = layerId != -1L
                ? LayerManager.getInstance(context).getTiledMapLayer(context, layerId, false) : null;
        if (layer != null) {
            List<TitledTextWrapper> attributions = layer.getAttributions(context);
            for (TitledTextWrapper attribution : attributions) {
                // A newline goes only between entries, so the text has no leading blank line.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(attribution.getText().resolve(context));
            }
        }
        // Covers both no layer and a layer whose attributions gave no text.
        if (text.length() == 0) {
            text.append(getString(R.string.no_copyright_notice));
        }
        return new AlertDialog.Builder(context)
                .setTitle(layer != null ? layer.getLabel(context) : getString(R.string.menu_copyright))
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
