package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.miberen.mallorca.R;
import com.miberen.mapapp.ScreenTileMapView2;
import com.miberen.mapapp.TiledMapLayer;

import manager.LayerManager;

/**
 * Choice of the map (tag layerToggle): tab 0 the base maps (MapsExpandableListFragment), tab 1 the
 * tiled overlays (TiledOverlaysListFragment). The chosen layer goes to the map screen; a layer that
 * needs the pro version shows the pro dialog instead while there is none.
 */
public final class LayerToggleDialog extends DialogFragment implements ParentSelectionListener,
        TabLayout.OnTabSelectedListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(requireContext(), getTheme());
        dialog.setTitle(R.string.choose_map);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_layer_toggle, container, false);
        TabLayout tabs = view.findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.maps));
        tabs.addTab(tabs.newTab().setText(R.string.tiled_overlays));
        tabs.addOnTabSelectedListener(this);
        if (savedInstanceState == null) {
            showTab(0);
        }
        return view;
    }

    private void showTab(int position) {
        Fragment tab = position == 0 ? new MapsExpandableListFragment() : new TiledOverlaysListFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.tab_content, tab, "tab" + position).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /** The map screen, or else the small map (TileMapFragment) of the screen. */
    private LayerToggleHost mapActivity() {
        if (requireActivity() instanceof LayerToggleHost) {
            return (LayerToggleHost) requireActivity();
        }
        for (Fragment f : requireActivity().getSupportFragmentManager().getFragments()) {
            if (f instanceof LayerToggleHost) {
                return (LayerToggleHost) f;
            }
        }
        throw new IllegalStateException("no map");
    }

    public long currentMapId() {
        return mapActivity().getLayerId();
    }

    public ScreenTileMapView2 getMapView() {
        return mapActivity().getTileMapView();
    }

    /** The id of the tiled overlay shown, -1 for none. */
    public long getSelectedId() {
        TiledMapLayer overlay = getMapView().getTiledOverlay();
        return overlay != null ? overlay.id : -1L;
    }

    /** False (and the pro dialog shown) when the layer needs the pro version and there is none. */
    private boolean isAllowed(MapInfo map) {
        if (map.getStatus() == MapStatus.Ok || AppGlobals.initialized) {
            return true;
        }
        Application app = requireActivity().getApplication();
        if (LicenseUtils.checkLicense(app.getApplicationContext(), app, app.getApplicationContext())) {
            AppGlobals.initialized = true;
            return true;
        }
        ProVersionDialog dialog = new ProVersionDialog();
        Bundle data = new Bundle();
        data.putBoolean("piap", true);
        dialog.setArguments(data);
        DialogShowHelper.show(requireActivity(), dialog, "dialog");
        return false;
    }

    /** Makes the map the map screen's base layer; false when it is not allowed or can't be made. */
    public boolean selectMap(MapInfo map) {
        if (!isAllowed(map)) {
            return false;
        }
        LayerToggleHost activity = mapActivity();
        TiledMapLayer layer = LayerManager.getInstance(requireContext()).getTiledMapLayer(requireContext(), map.getId(), true);
        if (layer == null) {
            return false;
        }
        activity.setActiveLayer(layer, true);
        Fragment overlays = getChildFragmentManager().findFragmentByTag("tab1");
        if (overlays instanceof ExpandableTabFragment) {
            ((ExpandableTabFragment) overlays).refresh();
        }
        return true;
    }

    /** Shows the overlay, or hides it when it is the one shown. */
    public void onOverlaySelected(MapInfo overlay) {
        LayerToggleHost activity = mapActivity();
        if (overlay.getId() == getSelectedId()) {
            activity.setOverlayLayer(null);
        } else if (isAllowed(overlay)) {
            TiledMapLayer layer = LayerManager.getInstance(requireContext()).getTiledMapLayer(requireContext(), overlay.getId(), true);
            if (layer != null) {
                activity.setOverlayLayer(layer);
            }
        }
    }

    /** A tab changed the selection: the maps tab checks the current map again. */
    @Override
    public void refreshSelection() {
        Fragment maps = getChildFragmentManager().findFragmentByTag("tab0");
        if (maps instanceof ExpandableTabFragment && maps.getView() != null) {
            ((ExpandableTabFragment) maps).restoreSelection();
        }
    }
}
