package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.miberen.mapapp.MallorcaMapsActivity;
import com.miberen.mapapp.ScreenTileMapView2;

/**
 * Clicks on the map screen's controls: 0 base-scale label (back to scale 1), 1 over-zoom label
 * (leave over-zoom), 2 location sync button (follow the location again), 3 attribution
 * (copyright notice, menu item 43), 4 / 5 open / close the overlay-opacity slider, 6 north-up
 * button, 7 info button (map info, menu item 38).
 */
public final class MapClickListener implements View.OnClickListener {
    public final MallorcaMapsActivity activity;
    public final int kind;

    public MapClickListener(MallorcaMapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ScreenTileMapView2 mapView = activity.getMapView();
        switch (kind) {
            case 0:
                activity.applyBaseScale(1.0F);
                mapView.postInvalidate();
                break;
            case 1:
                mapView.clearOverZoom();
                mapView.refresh();
                activity.updateZoomLabel(0, mapView.getBaseScale());
                mapView.postInvalidate();
                break;
            case 2:
                activity.setFollowLocation(true);
                break;
            case 3:
                selectMenuItem(43);
                break;
            case 4:
                activity.viewSwitcher.showNext();
                break;
            case 5:
                activity.viewSwitcher.showPrevious();
                break;
            case 6:
                // North up: the map stops turning with the heading.
                activity.autoCenter = false;
                mapView.setMapRotation(0.0F, true, true);
                activity.northUpButton.setNorthUpMode(true);
                mapView.postInvalidate();
                break;
            case 7:
                selectMenuItem(38);
                break;
            default:
                break;
        }
    }

    private void selectMenuItem(int id) {
        Menu menu = activity.optionsMenu;
        MenuItem item = menu != null ? menu.findItem(id) : null;
        if (item != null) {
            activity.handleOptionsMenuItem(item);
        }
    }
}
