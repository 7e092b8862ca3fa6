package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment helpers of the map screen.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /**
     * Removes the fragment, also when the activity state is already saved.
     */
    public static void removeFragment(FragmentManager fm, Fragment fragment) {
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
