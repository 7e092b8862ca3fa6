package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import android.content.Context;
import com.miberen.mallorca.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void appResourcesAreLoaded() {
        Context c = ApplicationProvider.getApplicationContext();
        assertEquals("Mallorca Topo Maps", c.getString(R.string.app_name));
    }
}
