package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.TiledMapLayer;

import manager.LayerManager;

/**
 * The copyright notices of the map layer of argument "tc_id" (-1: none), one per attribution.
 */
public final class CopyrightNoticeDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = requireContext();
        long id = requireArguments().getLong("tc_id", -1L);
        TiledMapLayer layer = id == -1L ? null : LayerManager.getInstance(ctx).getTiledMapLayer(ctx, id, false);
        StringBuilder sb = new StringBuilder();
        if (layer != null) {
            for (TitledTextWrapper w : layer.getAttributions(ctx)) {
                if (sb.length() > 0) {
                    sb.append("<br><br>");
                }
                sb.append(w.getText().resolve(ctx));
            }
        }
        return new AlertDialog.Builder(ctx)
                .setTitle(R.string.menu_copyright)
                .setMessage(sb.length() > 0 ? HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        : getString(R.string.no_copyright_notice))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
