/*
 * Builds a plain TextView that lists the simple class name of each overlay on the map view, one
 * per line. When the hosting activity is not a MallorcaMapsActivity, the text stays empty. The
 * list is read once, when the view is made, so later overlay changes do not show.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Debug fragment over the map (menu 44): lists the overlays of the map view.
 */
public final class OverlayFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        StringBuilder sb = new StringBuilder();
        if (getActivity() instanceof MallorcaMapsActivity) {
            for (Object o : ((MallorcaMapsActivity) getActivity()).getMapView().getMapOverlays()) {
                // Simple names drop the package, so two overlay classes with the same name in
                // different packages look the same here.
                sb.append(o.getClass().getSimpleName()).append('\n');
            }
        }
        text.setText(sb);
        return text;
    }
}
