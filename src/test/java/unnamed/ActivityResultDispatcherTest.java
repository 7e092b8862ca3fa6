/*
 * Checks that the result dispatcher copies the content behind a picked document Uri into a local
 * file and hands that file to the callback. A canceled result never reaches the callback. An OK
 * result is copied in the background, so the test polls the main looper until the callback has
 * run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultDispatcherTest {
    @Test
    public void pickedContentIsCopiedToALocalFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://docs/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("map".getBytes()));
        File[] got = new File[1];
        Intent data = new Intent().setData(uri);
        // Canceled result with the same data: the callback must not be called.
        ActivityResultDispatcher.INSTANCE.dispatch(activity, 4712, Activity.RESULT_CANCELED, data, f -> { got[0] = f; return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);
        ActivityResultDispatcher.INSTANCE.dispatch(activity, 4712, Activity.RESULT_OK, data, f -> { got[0] = f; return Unit.INSTANCE; });
        // Polls up to 200 times at 10 ms, about 2 s, idling the main looper each round so the
        // callback posted after the copy can run.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("map", new String(Files.readAllBytes(got[0].toPath())));
        // The copy lands in a folder named import.
        assertEquals("import", got[0].getParentFile().getName());
    }
}
