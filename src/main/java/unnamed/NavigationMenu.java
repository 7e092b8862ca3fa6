/*
 * Builds a popup menu anchored to the toolbar, with a stop-navigation item only while the tracking
 * service has state 528. The click listener reads activity.trackingConnection again at click time,
 * so a connection dropped after the menu opened is not used.
 */
package unnamed;

import androidx.appcompat.widget.PopupMenu;

import com.miberen.mallorca.R;
import com.miberen.mapapp.MallorcaMapsActivity;

/**
 * The navigation menu of the map screen (menu item 2): stops a running navigation.
 */
public final class NavigationMenu {
    private NavigationMenu() {
    }

    public static void show(MallorcaMapsActivity activity, NavigationController controller) {
        TrackingServiceConnection connection = activity.trackingConnection;
        PopupMenu popup = new PopupMenu(activity, activity.getToolbar());
        if (connection != null && connection.service.hasState(528)) {
            popup.getMenu().add(0, 1, 0, R.string.stop_navigation);
        }
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1 && activity.trackingConnection != null) {
                activity.trackingConnection.stopNavigation();
                return true;
            }
            return false;
        });
        popup.show();
    }
}
