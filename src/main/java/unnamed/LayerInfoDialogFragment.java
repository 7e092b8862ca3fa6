/*
 * Builds an OK-only dialog about the layer of the hosting activity's map view. It looks up
 * R.id.mapview and takes that view's tiled layer, falling back to a "no map layer" message when
 * the activity, the view or the layer is missing. Otherwise the layer label is the title, and the
 * message is the zoom-level text followed by the layer's info text, either plain or parsed as
 * HTML.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TiledMapLayer;

/**
 * Information about the map layer shown on the map screen: its name, zoom range and the
 * layer's own info text.
 */
public final class LayerInfoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        // getActivity is null while the fragment is detached, and the found view may not be a
        // ScreenTileMapView2; both cases end in the fallback message.
        View view = getActivity() != null ? getActivity().findViewById(R.id.mapview) : null;
        TiledMapLayer layer = view instanceof ScreenTileMapView2 ? ((ScreenTileMapView2) view).getTiledMapLayer() : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setPositiveButton(android.R.string.ok, null);
        if (layer == null) {
            return builder.setMessage(R.string.no_map_layer).create();
        }
        StringBuilder text = new StringBuilder(OverlayStateFragment.formatZoomLevels(layer));
        LabelSource info = layer.getInfo(context);
        CharSequence message = text;
        if (info != null) {
            // Literal text takes precedence over the resource id.
            String infoText = info.text != null ? info.text.toString() : context.getString(info.textRes);
            text.append("\n\n");
            // In HTML mode, the newlines of the zoom text, including the two just appended, become
            // <br> so they survive parsing. For example "Zoom 5-16\n\n" turns into "Zoom
            // 5-16<br><br>" followed by infoText.
            message = info.html ? Html.fromHtml(text.toString().replace("\n", "<br>") + infoText, Html.FROM_HTML_MODE_LEGACY) : text.append(infoText);
        }
        return builder.setTitle(layer.getLabel(context)).setMessage(message).create();
    }
}
