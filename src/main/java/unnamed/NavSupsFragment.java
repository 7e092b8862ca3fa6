package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

/**
 * Navigation support panel on the map (tag frag_nav_sups_on_map) while the tracking service
 * guides or navigates. The map screen fades contentView out while the map does not follow the
 * location (hidden); showInstructions (preference cb_nav_show_instructions) shows the
 * instruction line.
 */
public final class NavSupsFragment extends Fragment {
    public View contentView;
    public boolean hidden;
    public boolean showInstructions = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_nav_sups, container, false);
        contentView = view.findViewById(R.id.nav_sups_content);
        view.findViewById(R.id.tv_nav_instruction).setVisibility(showInstructions ? View.VISIBLE : View.GONE);
        if (hidden) {
            contentView.setVisibility(View.GONE);
        }
        return view;
    }
}
