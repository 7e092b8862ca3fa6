/*
 * Shows a progress message panel and can keep the activity's orientation fixed while the panel's
 * view exists. onCreateView reads the arguments, saves the requested orientation and locks it.
 * onDestroyView restores the saved value once, guarded by the flag.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

/**
 * Progress panel over the map (tag frg_pgr): argument "msg" is the text; with "lck_or" the screen
 * orientation is locked while the panel shows.
 */
public final class ProgressFragment extends Fragment {
    private int previousOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean orientationLocked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_progress, container, false);
        Bundle args = getArguments();
        TextView message = view.findViewById(R.id.tv_progress_msg);
        message.setText(args != null ? args.getString("msg") : null);
        if (args != null && args.getBoolean("lck_or", false)) {
            Activity activity = requireActivity();
            // The previous request is saved before locking so that onDestroyView puts back exactly
            // what the activity had asked for, not the locked value.
            previousOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            orientationLocked = true;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getActivity();
        // When the activity is already detached, nothing is restored. Clearing the flag stops a
        // later onDestroyView from resetting the orientation again.
        if (orientationLocked && activity != null) {
            activity.setRequestedOrientation(previousOrientation);
            orientationLocked = false;
        }
    }
}
