package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

/**
 * The tutorial over the map (tag frg_tut): how the main controls work. Its button, like BACK,
 * closes it.
 */
public final class TutorialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_tutorial, container, false);
        view.findViewById(R.id.bt_tutorial_close).setOnClickListener(v -> {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                        .remove(this)
                        .commitAllowingStateLoss();
            }
        });
        return view;
    }
}
