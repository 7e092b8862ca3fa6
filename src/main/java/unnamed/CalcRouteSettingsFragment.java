package unnamed;

import androidx.fragment.app.Fragment;

/** Settings of a route calculation; a change recalculates the route on the map (TaggedAdapter). */
public class CalcRouteSettingsFragment extends Fragment {
}
