package unnamed;

import android.view.View;

import com.miberen.mapapp.AddLocalRenderedMapActivity;
import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Work posted with a delay by the add-map screen: kind 2 redraws the preview map, kind 3 shows the
 * preview once the map view is set up.
 */
public final class DelayedRunnable implements Runnable {
    private final Object target;
    private final int kind;

    public DelayedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((ScreenTileMapView2) target).invalidate();
        } else if (kind == 3) {
            ((AddLocalRenderedMapActivity) target).previewGroup.setVisibility(View.VISIBLE);
        }
    }
}
