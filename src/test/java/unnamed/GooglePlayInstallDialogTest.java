/*
 * Shows GooglePlayInstallDialog on a bare FragmentActivity with a Play Store package registered,
 * then presses its positive button. It expects the next started activity to open the market
 * details URI for com.google.earth.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayInstallDialogTest {
    @Test
    public void downloadOpensGoogleEarthInThePlayStore() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PackageInfo store = new PackageInfo();
        // The Play Store's package is registered in the shadow package manager before the dialog
        // is shown, so the expected market: link is checked with the store present.
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        GooglePlayInstallDialog dialog = new GooglePlayInstallDialog();
        // showNow commits the dialog fragment synchronously, so getDialog on the next line already
        // returns the built AlertDialog.
        dialog.showNow(activity.getSupportFragmentManager(), "ge");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the click before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.google.earth",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
