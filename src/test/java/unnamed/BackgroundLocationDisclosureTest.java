/*
 * Shows the background location disclosure dialog with a request code in its arguments. It checks
 * that the positive button starts a permission request for background location with that same
 * code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundLocationDisclosureTest {
    @Test
    public void okAsksForBackgroundLocationWithTheRequestCode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BackgroundLocationDisclosureDialogFragment dialog = new BackgroundLocationDisclosureDialogFragment();
        Bundle args = new Bundle();
        args.putInt("reqCode", 77);
        dialog.setArguments(args);
        // showNow creates the dialog synchronously, so its buttons can be clicked right away.
        dialog.showNow(activity.getSupportFragmentManager(), "bg");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 77 is the reqCode argument, so the dialog passes the caller's code through unchanged.
        assertEquals(77, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The request asks for background location as its first permission.
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
