/*
 * Runs two independent Robolectric checks. The first builds a bare activity, shares a content URI
 * through FileNameBuilder.shareFile and inspects the send intent carried inside the started
 * intent, then checks how detectFormat reads a file extension. The second gives the shadow
 * LocationManager two fixes with different times and expects LocationUtils.getLastKnownLocation to
 * return the newer one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {
    @Test
    public void shareOffersTheImageWithText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.parse("content://com.miberen.mallorca.SharedFilesProvider/shared/print.png");
        FileNameBuilder.shareFile(activity, uri, "Share", "Mallorca, 39.5 2.6", null, "image/png");
        // The started activity's intent is not the SEND intent itself. The SEND intent is nested
        // in its EXTRA_INTENT extra, so every assertion below reads that inner intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Mallorca, 39.5 2.6", send.getStringExtra(Intent.EXTRA_TEXT));
        // The upper-case "KMZ" extension is still recognised as ExportFormat.KMZ. A name with no
        // extension at all yields null.
        assertEquals(ExportFormat.KMZ, FileNameBuilder.detectFormat(activity, Uri.parse("file:///sdcard/Tour.KMZ")));
        assertNull(FileNameBuilder.detectFormat(activity, Uri.parse("file:///sdcard/notes")));
    }

    @Test
    public void lastLocationIsTheNewestFix() {
        Context ctx = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix is older (time 1000) than the network fix (time 2000). A result of 2000
        // therefore shows that the newer fix wins, not the GPS provider.
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setTime(1000);
        Location net = new Location(LocationManager.NETWORK_PROVIDER);
        net.setTime(2000);
        // Both providers are enabled, so the choice between the two fixes rests only on their
        // times.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, net);
        assertEquals(2000, LocationUtils.getLastKnownLocation(ctx).getTime());
    }
}
