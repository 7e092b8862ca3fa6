/*
 * Fills the panel from the overlay field, which must be set before the view is created for the
 * title and zoom range to show. A tap reads the current zoom from the map view and compares it
 * with the overlay's range. It then passes a title, a message, a remove button label and an action
 * code to an ActionDialogFragment, whose answer goes to the screen.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TiledMapLayer;

/**
 * Panel of the tiled overlay (tag frg_toverlay_state): its name and zoom range. A tap asks
 * whether to go where the overlay shows: to its zoom range (623477) when the zoom is outside it,
 * else to its bounds (623476); the negative answer removes the overlay.
 */
public final class OverlayStateFragment extends Fragment implements View.OnClickListener {
    public TextView tvTitle;
    public TextView tvZoomLevels;
    public TiledMapLayer overlay;

    /**
     * The overlay's zoom range, e.g. "Zoom 10 - 16".
     */
    public static String formatZoomLevels(TiledMapLayer overlay) {
        return "Zoom " + overlay.getMinZoomLevel() + " - " + overlay.getMaxZoomLevel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_overlay_state, container, false);
        tvTitle = view.findViewById(R.id.tv_overlay_title);
        tvZoomLevels = view.findViewById(R.id.tv_overlay_zoom_levels);
        view.setOnClickListener(this);
        // With no overlay set, both text views keep whatever the layout gives them.
        if (overlay != null) {
            tvTitle.setText(overlay.getLabel(view.getContext()));
            tvZoomLevels.setText(formatZoomLevels(overlay));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        TiledMapLayer layer = overlay;
        Context context = getContext();
        // The fragment may be detached, or have no overlay yet; in either case the tap is ignored.
        if (layer == null || context == null) {
            return;
        }
        Integer zoom = zoomLevel();
        // The range is inclusive. For a range of 10 to 16, zoom 8 or 17 counts as outside and
        // gives 623477, while zoom 10 or 12 gives 623476. An unknown zoom (null) counts as inside.
        boolean outsideZoom = zoom != null && (zoom < layer.getMinZoomLevel() || zoom > layer.getMaxZoomLevel());
        Bundle args = new Bundle();
        args.putString("title", layer.getLabel(context));
        args.putString("msg", getString(outsideZoom ? R.string.overlay_zoom_to_range : R.string.overlay_center_on_bounds));
        args.putString("bt.neg.txt", getString(R.string.overlay_remove));
        args.putInt("action", outsideZoom ? 623477 : 623476);
        ActionDialogFragment dialog = new ActionDialogFragment();
        dialog.setArguments(args);
        DialogShowHelper.show(getActivity(), dialog, "dialog");
    }

    /**
     * Gives null when there is no activity, or when the view with id mapview is not a
     * ScreenTileMapView2.
     */
    private Integer zoomLevel() {
        View mapView = getActivity() != null ? getActivity().findViewById(R.id.mapview) : null;
        return mapView instanceof ScreenTileMapView2 ? ((ScreenTileMapView2) mapView).getZoomLevel() : null;
    }
}
