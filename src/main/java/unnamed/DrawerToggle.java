/*
 * Passes the activity, drawer and toolbar to the base toggle, with two string resources that serve
 * as the accessibility descriptions for opening and closing the drawer.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.miberen.mallorca.R;

/**
 * The toolbar's drawer button of the map screen.
 */
public final class DrawerToggle extends ActionBarDrawerToggle {

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }
}
