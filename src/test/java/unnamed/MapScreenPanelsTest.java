/*
 * Adds two of the map screen's fragments to a bare FragmentActivity and checks their effect on the
 * host. ProgressFragment with its lock flag keeps the orientation locked while it is attached and
 * releases it when removed. TutorialFragment removes itself when its close button is clicked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.miberen.mallorca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapScreenPanelsTest {

    @Test
    public void progressPanelLocksOrientationWhileShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressFragment progress = new ProgressFragment();
        Bundle args = new Bundle();
        // The message goes under "msg" and the orientation-lock flag under "lck_or". The lock is
        // requested here.
        args.putString("msg", "Saving");
        args.putBoolean("lck_or", true);
        progress.setArguments(args);
        // commitNow attaches the fragment synchronously, so the requested orientation can be read
        // straight away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, progress, "frg_pgr").commitNow();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        activity.getSupportFragmentManager().beginTransaction().remove(progress).commitNow();
        // After removal the requested orientation is back to UNSPECIFIED.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void tutorialClosesWithItsButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TutorialFragment(), "frg_tut").commitNow();
        activity.findViewById(R.id.bt_tutorial_close).performClick();
        // Idling runs pending main-thread work, so a removal started by the click has finished
        // before the tag lookup.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("frg_tut"));
    }
}
