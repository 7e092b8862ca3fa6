package com.miberen.mapapp.screens;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.miberen.mallorca.R;
import com.miberen.mapapp.AtlTileCacheInfo;
import com.miberen.mapapp.FreemiumMapAppSpecifics5;
import com.miberen.mapapp.InitializerFactory;
import com.miberen.mapapp.mapdatasets.MapDataSetsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BillingConnection;
import unnamed.CopyrightNoticeDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class MapDataScreensTest {

    /**
     * Empty activity that stands in for the map activity and hosts the dialogs.
     */
    public static class Host extends AppCompatActivity {
    }

    @Before
    public void oneLayer() {
        // Replaces a process-wide setting before each test, so activities and the layer database
        // see this configuration.
        InitializerFactory.INSTANCE.setSpecifics(new FreemiumMapAppSpecifics5() {
            public BillingConnection getLicenseCheck(Application application) { return null; }
            public Class<?> getMapActivityClass() { return Host.class; }
            public int getDbVersion() { return 1; }
            public Class<?>[] getTileCacheClasses() { return new Class<?>[]{AtlTileCacheInfo.AtlOSMMapnikTileCacheInfo.class}; }
            public Class<?>[] getOverlayClasses() { return null; }
            public Uri getMarketUri() { return Uri.EMPTY; }
        });
    }

    private AlertDialog show(Host host, DialogFragment f) {
        f.show(host.getSupportFragmentManager(), "dialog");
        // DialogFragment.show commits asynchronously, so the dialog exists only after the main
        // looper idles.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) f.getDialog();
    }

    @Test
    public void copyrightShowsTheAttributionOfTheLayer() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CopyrightNoticeDialogFragment f = new CopyrightNoticeDialogFragment();
        android.os.Bundle args = new android.os.Bundle();
        // With one tile cache class configured, the test relies on that layer having id 1.
        args.putLong("tc_id", 1);
        f.setArguments(args);
        AlertDialog d = show(host, f);
        assertEquals("Map data © OpenStreetMap contributors",
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void mapDataSetsListTheFilesOfTheLocalLayers() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        java.io.File f = new java.io.File(host.getFilesDir(), "mallorca.map");
        // Writes 2048 zero bytes, which the list is expected to show as 2 KB (2048 / 1024).
        java.nio.file.Files.write(f.toPath(), new byte[2048]);
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("label", "Mallorca vector");
        v.put("vctrmap_src_fpath", f.getPath());
        // Registers the file as a vector layer by inserting a row straight into the layers table.
        manager.LayerManager.getInstance(host).getDb().insert("layers", null, v);
        MapDataSetsListActivity a = Robolectric.buildActivity(MapDataSetsListActivity.class).setup().get();
        // Builds the first row from the adapter and reads its two lines: the label, then the path
        // with its size.
        android.view.View row = ((android.widget.ListView) a.findViewById(R.id.list)).getAdapter().getView(0, null, null);
        assertEquals("Mallorca vector", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(f.getPath() + " (2 KB)", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
