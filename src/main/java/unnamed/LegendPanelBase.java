package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/** One section of the map legend (a track, waypoint or route): its title, its view and its updates. */
public abstract class LegendPanelBase {
    public abstract int getTitleRes();

    public abstract View createView(FragmentActivity context, LayoutInflater inflater, ViewGroup parent);

    /** A stored item changed: the section showing it rebinds. */
    public abstract void onItemChanged(ChangeType type, long id);
}
