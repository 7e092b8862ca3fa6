/*
 * Robolectric test of the move screen for shapes. It stores one single-point path shape and a
 * folder named Trips through the shape store. It opens JPCMoveDBItemActivity with an intent
 * carrying item type 10, the shape id and a type name. It then drives the screen and checks that
 * the stored shape's parentId has become the Trips folder id and that the activity is finishing.
 * The main looper is idled between steps so posted UI work has run before views are read.
 */
package com.miberen.mapapp.jpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DatafieldItem;
import unnamed.GeoPoint;
import unnamed.JpcShapeStore;
import unnamed.PathShape;
import unnamed.ShapeCollection;
import unnamed.ShapeStyleSupplier;
import unnamed.SwitchingFunction;

/** Shapes: move a shape into a folder (dbItemType 10), add a folder. */
@RunWith(RobolectricTestRunner.class)
public class JPCMoveDBItemActivityTest {
    private final Context ctx = ApplicationProvider.getApplicationContext();

    @Test
    public void shapeMovesIntoTheChosenFolder() {
        JpcShapeStore store = JpcShapeStore.getInstance(ctx);
        ShapeCollection shapes = new ShapeCollection();
        // Post-increment gives this shape the current nextId and advances the shared static
        // counter, so a later shape gets a different id.
        PathShape path = new PathShape(ctx, DatafieldItem.nextId++, new ShapeStyleSupplier(ctx, 0));
        path.addPoint(new GeoPoint(39.6, 2.9));
        shapes.add(path);
        long id = store.store(shapes, "Measure", "Path");
        long folder = store.addItem(ctx, "Trips");
        // dbItemId is a long array, here of one element, the id that store() returned.
        Intent intent = new Intent(ctx, JPCMoveDBItemActivity.class)
                .putExtra("dbItemType", 10).putExtra("dbItemId", new long[]{id}).putExtra("dbItemTypeName", "Shapes");
        JPCMoveDBItemActivity a = Robolectric.buildActivity(JPCMoveDBItemActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // a folder made through the dialog's result joins the list
        new SwitchingFunction(a, 23).invoke("Walks");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        // The collect calls differ only in their third argument; the final asserts show that after
        // both calls the shape sits in Trips and the screen is closing.
        JPCCachedMapsListActivityTest.collect(a.getWindow().getDecorView(), shown, "Trips");
        assertTrue(shown.containsAll(List.of("Shapes", "Trips", "Walks")));
        shadowOf(Looper.getMainLooper()).idle();
        shown.clear();
        // in the folder: the path shows it and the button moves the shape there
        JPCCachedMapsListActivityTest.collect(a.getWindow().getDecorView(), shown, ctx.getString(com.miberen.mallorca.R.string.move_to_folder));
        assertTrue(shown.contains("Trips"));

        // getShape reads the shape back from the store, so this checks the saved state rather than
        // the in-memory PathShape.
        assertEquals(folder, store.getShape(id).info.parentId);
        assertTrue(a.isFinishing());
    }
}
