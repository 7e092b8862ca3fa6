/*
 * Robolectric test that writes one measurement row straight into the repository's database and
 * checks the text the stored measurements screen shows for it.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.GeoPoint;
import unnamed.Measurement;
import unnamed.MeasurementRepository;

@RunWith(RobolectricTestRunner.class)
public class StoredMeasurementsFragmentActivityTest {
    /** The stored measurements list names each measurement with its type and length. */
    @Test
    public void listsMeasurements() {
        Context ctx = ApplicationProvider.getApplicationContext();
        MeasurementRepository repo = MeasurementRepository.holder.get(ctx);
        ArrayList<GeoPoint> pts = new ArrayList<>();
        pts.add(new GeoPoint(0, 0));
        pts.add(new GeoPoint(0, 0.008993));
        // The two points lie on the equator 0.008993° of longitude apart. At about 111.32 km per
        // degree that is about 1.001 km, shown as "1.00 km". The row is inserted through the raw
        // database with the repository's own value mapping.
        repo.db.insert("measurements", "_id", repo.toValues(new Measurement(-1L, "walk", "", 5L, 0, 0, 0, 14, pts)));

        StoredMeasurementsFragmentActivity act = Robolectric.buildActivity(StoredMeasurementsFragmentActivity.class).setup().get();
        // The activity is built after the insert, so its list is loaded with exactly this one row.
        assertEquals(1, act.listView.getAdapter().getCount());
        assertEquals("walk\nPath: 1.00 km", act.listView.getAdapter().getItem(0));
    }
}
