package unnamed;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * Drawer events of the map screen: passed on to the toolbar's toggle; when a drawer has closed,
 * the action the navigation drawer stored (pendingAction) runs once.
 */
public final class DrawerListenerAdapter implements DrawerLayout.DrawerListener {
    public final ActionBarDrawerToggle toggle;
    public final MallorcaMapsActivity activity;

    public DrawerListenerAdapter(ActionBarDrawerToggle toggle, MallorcaMapsActivity activity) {
        this.toggle = toggle;
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        toggle.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        toggle.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        toggle.onDrawerClosed(drawerView);
        Runnable action = activity.pendingAction;
        if (action != null) {
            activity.pendingAction = null;
            action.run();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        toggle.onDrawerStateChanged(newState);
    }
}
