package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Touch on the drawer's title (kind 2): a tap on the title closes the drawer like its title entry.
 */
public final class NavTouchListener implements View.OnTouchListener {
    public final Fragment fragment;
    public final int kind;

    public NavTouchListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            new FragmentAction(fragment, 5).run();
            v.performClick();
        }
        return true;
    }
}
