/*
 * Shows the hint dialog for one preference key and checks the flag stored in the dlg_cb
 * preferences before and after the checkbox is ticked.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DoNotShowAgainDialogTest {
    @Test
    public void checkedBoxHidesTheHintForGood() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("pref_key", "overzoom_hint");
        args.putBoolean("res.cb.state", false);
        DoNotShowAgainDialog dialog = new DoNotShowAgainDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "hint");
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = activity.getSharedPreferences("dlg_cb", Context.MODE_PRIVATE);
        // Showing the dialog has stored true for the key, since the default false is not returned.
        assertTrue(prefs.getBoolean("overzoom_hint", false));
        ((CheckBox) dialog.getDialog().findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the box writes false at once, with no button press, so the hint stays hidden
        // from then on.
        assertFalse(prefs.getBoolean("overzoom_hint", true));
    }
}
