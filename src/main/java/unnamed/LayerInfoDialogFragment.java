package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.TiledMapLayer;

import manager.LayerManager;

/**
 * Information on the map layer the host shows (MapActionListener.getLayerId): name, description,
 * info text, zoom levels and links.
 */
public final class LayerInfoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = requireContext();
        long layerId = ((MapActionListener) requireActivity()).getLayerId();
        TiledMapLayer layer = LayerManager.getInstance(ctx).getTiledMapLayer(ctx, layerId, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setPositiveButton(android.R.string.ok, null);
        if (layer == null) {
            return builder.setMessage(R.string.error_occurred).create();
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        String desc = layer.getDescription(ctx);
        if (desc != null) {
            text.append(desc).append("\n\n");
        }
        LabelSource info = layer.getInfo(ctx);
        if (info != null) {
            String s = info.text != null ? (String) info.text : ctx.getString(info.textRes);
            text.append(info.html ? HtmlCompat.fromHtml(s, HtmlCompat.FROM_HTML_MODE_LEGACY) : s).append("\n\n");
        }
        text.append(ctx.getString(R.string.zoom_levels_0_1, layer.getMinZoom(), layer.getMaxZoom()));
        for (TitledText link : layer.getLinks(ctx)) {
            String url = link.link != null ? link.link : link.resolve(ctx);
            text.append("\n").append(HtmlCompat.fromHtml("<a href=\"" + url + "\">" + link.resolve(ctx) + "</a>",
                    HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        TextView tv = new TextView(ctx);
        tv.setId(R.id.tv_layer_info);
        int pad = getResources().getDimensionPixelSize(R.dimen.dip16);
        tv.setPadding(pad, pad, pad, 0);
        tv.setText(text);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return builder.setTitle(layer.getLabel(ctx)).setView(tv).create();
    }
}
