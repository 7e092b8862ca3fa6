package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavItem;

@RunWith(RobolectricTestRunner.class)
public class MallorcaMapsActivityTest {
    /**
     * The main screen opens on its map with a layer and the navigation drawer; a drawer entry
     * (Help) runs when the drawer has closed.
     */
    @Test
    public void opensWithMapAndDrawer() {
        Intent intent = new Intent().putExtra("frst.strt", true);
        MallorcaMapsActivity activity = Robolectric.buildActivity(MallorcaMapsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.mapview));
        assertNotNull(activity.getMapView().getTiledMapLayer());
        Fragment drawer = activity.getSupportFragmentManager().findFragmentById(R.id.nav_drawer);
        assertTrue(drawer instanceof NavigationDrawerFragment);

        activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(GravityCompat.START));
        ListView entries = drawer.requireView().findViewById(R.id.nav_list);
        int help = -1;
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (((NavItem) entries.getAdapter().getItem(i)).getId() == 10) {
                help = i;
            }
        }
        entries.performItemClick(entries, help, help);
        activity.getDrawerLayout().closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
