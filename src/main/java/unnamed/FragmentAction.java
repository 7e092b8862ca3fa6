/*
 * Runnable that closes the start-side drawer of the fragment's activity. It does nothing when the
 * fragment has no activity or when the activity's layout has no drawer_layout view.
 */
package unnamed;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

/**
 * Drawer action bound to the drawer fragment (kind 5, the title entry): closes the drawer.
 */
public final class FragmentAction implements Runnable {
    public final Fragment fragment;
    public final int kind;

    public FragmentAction(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // requireActivity below throws for a fragment with no activity, so this check must come
        // first.
        if (fragment.getActivity() == null) {
            return;
        }
        DrawerLayout drawer = fragment.requireActivity().findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }
}
