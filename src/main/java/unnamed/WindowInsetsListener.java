package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Debug (ViewDebugger) watch of the insets the map container gets (kind 25): each view's last
 * insets are kept in ViewStateRegistry.views.
 */
public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public WindowInsetsListener(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        ViewStateRegistry.views.put(v, insets);
        return insets;
    }
}
