/*
 * Robolectric tests of the waypoint picker, the coordinate entry screen, the waypoint editor and
 * the photo preview fragment. Native graphics mode is on, so bitmaps are really encoded and
 * decoded. Each test first puts its data into WaypointStore or the cache directory, builds the
 * screen, and acts on its views. Results that appear after background work are awaited by polling:
 * short real sleeps alternate with main-looper idles.
 */
package com.miberen.mapapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PhotoPreviewFragment;
import unnamed.Waypoint;
import unnamed.WaypointStore;

/** Waypoint screens outside the list: the picker and the photo preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaypointScreensTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aPickedWaypointGoesBackToTheCallerAsWpsIds() {
        WaypointStore store = WaypointStore.getInstance(app);
        // A group is stored besides the waypoint, yet the picker shows a single row, and its click
        // returns Cala's id.
        store.insertWaypoint(Waypoint.createGroup(app, "Folder"), false);
        long id = store.insertWaypoint(new Waypoint(39.5, 2.6, 0L, "Cala"), false);
        ActivityController<WaypointListFragmentActivity> c = Robolectric.buildActivity(WaypointListFragmentActivity.class).setup();
        FragmentBase<?> list = c.get().fragment;
        assertEquals(1, list.listView.getAdapter().getCount());
        // A null view is enough here, since the click is dispatched by position 0.
        list.listView.performItemClick(null, 0, 0);
        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        // The result extra "wps_ids" holds exactly the picked waypoint's id.
        assertArrayEquals(new long[]{id}, shadowOf(c.get()).getResultIntent().getLongArrayExtra("wps_ids"));
    }

    /**
     * Clears the last result, then parses and waits up to 250 × 10 ms. The wait lasts while the
     * parse button is disabled, or while a point has been parsed but the result panel is not yet
     * visible. A failed parse leaves the point null, so the wait ends once the button is enabled
     * again.
     */
    private static void parse(AddWaypointFromCoordinatesActivity a) throws InterruptedException {
        a.resetResult();
        a.parse();
        for (int i = 0; i < 250 && (!a.parseButton.isEnabled()
                || a.getParsedPoint() != null && a.resultContainer.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedLatLonUtmAndMgrsGiveTheSamePointAndAWrongEntryShowsTheError() throws Exception {
        AddWaypointFromCoordinatesActivity a = Robolectric.buildActivity(AddWaypointFromCoordinatesActivity.class).setup().get();
        // Spinner index 2 is the format read from mgrsET. The text comes from MgrsFormatter for
        // 39.5, 2.6, so parsing must get back to within 1e-4 of both.
        a.formatSpinner.setSelection(2);
        a.mgrsET.setText(new unnamed.MgrsFormatter().format(39.5, 2.6));
        parse(a);
        assertEquals(39.5, a.getParsedPoint().lat, 1e-4);
        assertEquals(2.6, a.getParsedPoint().lon, 1e-4);
        assertEquals(View.VISIBLE, a.resultContainer.getVisibility());

        // Index 1 reads the three UTM fields filled from UtmConverter for the same point.
        a.formatSpinner.setSelection(1);
        unnamed.UtmResult utm = new unnamed.UtmResult();
        new unnamed.UtmConverter().toUtm(39.5, 2.6, utm, false);
        // The zone number and the band are joined into one field.
        a.utmZoneET.setText(utm.zone + utm.band);
        a.utmEastingET.setText(String.valueOf(utm.easting));
        a.utmNorthingET.setText(String.valueOf(utm.northing));
        parse(a);
        assertEquals(2.6, a.getParsedPoint().lon, 1e-4);
        // A zone without its band letter gives the generic error on the zone field and hides the
        // result panel.
        a.utmZoneET.setText("31");
        parse(a);
        assertEquals(a.getString(R.string.error_occurred), a.utmZoneET.getError().toString());
        assertEquals(View.GONE, a.resultContainer.getVisibility());
        // a point that parses but lies beyond 85° north is out of range
        a.utmZoneET.setText("31X");
        // Northing 9,600,000 m with band X parses, but the point lies beyond the allowed latitude.
        a.utmNorthingET.setText("9600000");
        parse(a);
        assertEquals(a.getString(R.string.err_out_of_range), a.utmZoneET.getError().toString());

        // Index 0 reads the plain latitude and longitude fields.
        a.formatSpinner.setSelection(0);
        a.etLat.setText("39.5");
        a.etLon.setText("2.6");
        parse(a);
        a.save();
        // The query matches the saved coordinates exactly, and one waypoint must be found there.
        assertEquals(1, WaypointStore.getInstance(app).queryWaypoints("lat=39.5 AND lon=2.6", null, null, null).size());
    }

    /** The list's edit (extra wpId) shows the waypoint's name, description and photo, and saves the edits to the store. */
    @Test
    public void editingAWaypointShowsItsPhotoAndSavesNameAndDescription() throws Exception {
        WaypointStore store = WaypointStore.getInstance(app);
        Waypoint wp = new Waypoint(39.5, 2.6, 0L, "Cala");
        wp.description = "beach";
        long id = store.insertWaypoint(wp, false);
        File photo = new File(app.getCacheDir(), "cala.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 × 30 PNG written to the cache directory and attached to the waypoint with
            // addPhoto.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        store.addPhoto(id, photo);
        EditWaypointActivity edit = Robolectric.buildActivity(EditWaypointActivity.class,
                new Intent(app, EditWaypointActivity.class).putExtra("wpId", id)).setup().get();
        // The photo switcher is polled until it leaves child 0, which happens once the photo has
        // loaded.
        for (int i = 0; i < 250 && edit.viewSwitcherPhoto.getDisplayedChild() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, edit.viewSwitcherPhoto.getDisplayedChild());
        assertEquals("beach", edit.etDesc.getText().toString());
        edit.etName.setText("Cala Deia");
        edit.etDesc.setText("");
        ((android.view.ViewGroup) edit.etName.getParent()).getChildAt(4).performClick();
        // The click on child 4 of the name field's parent saves the edits and closes the editor.
        assertTrue(edit.isFinishing());
        assertEquals("Cala Deia", store.getById(id).name);
        // An emptied description is stored as "", replacing "beach".
        assertEquals("", store.getById(id).description);
    }

    @Test
    public void thePhotoShowsAsThumbnailOpensAndANewOneIsTaken() throws Exception {
        // The file name decides the thumbnail name below: thumbs/wp_details_thumb_ followed by
        // IMG_1.png.
        File photo = new File(app.getCacheDir(), "IMG_1.png");
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Picasso gets its context from PicassoProvider, so the provider is set up before the
        // fragment loads any image.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PhotoPreviewFragment preview = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putString("photo_uri", Uri.fromFile(photo).toString());
        preview.setArguments(args);
        // commitNow adds the fragment at once, so its view exists and image loading has started.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview, "vpFrag").commitNow();
        File thumb = new File(app.getCacheDir(), "thumbs/wp_details_thumb_IMG_1.png");
        // Writing the thumbnail takes real time, so each round sleeps 20 ms and also advances the
        // looper clock by 20 ms.
        for (int i = 0; i < 250 && !thumb.exists(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue(thumb.length() > 0);
        assertEquals(thumb, preview.getThumbFile());

        preview.requireView().findViewById(R.id.iv_photo).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The viewer intent carries the same file URI that was passed as "photo_uri".
        assertEquals(Uri.fromFile(photo), open.getData());

        preview.requireView().findViewById(R.id.bt_take_photo).performClick();
        Intent take = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
        Bitmap taken = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A camera result with a bitmap in "data", the extra ACTION_IMAGE_CAPTURE returns when no
        // output file is given; the preview image must then be visible.
        shadowOf(host).receiveResult(take, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertEquals(View.VISIBLE, preview.imageView.getVisibility());
    }
}
