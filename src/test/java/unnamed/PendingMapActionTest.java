/*
 * Drives the map screen's pending action through app start-up. The activity is built and set up,
 * and the view model's pendingActionState is set on the main thread. The pending flag clears only
 * after AppState reports start-up done and queued work has had a second to run.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miberen.mapapp.MallorcaMapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PendingMapActionTest {
    /** An action pending on the map screen runs once when the app's start-up ends (opcode 17). */
    @Test
    public void pendingActionRunsOnceAfterStartup() {
        MallorcaMapsActivity activity = Robolectric.buildActivity(MallorcaMapsActivity.class).setup().get();
        // Each idle runs the main looper's queued tasks, so observers of the state see the new
        // value before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getMapViewModel().pendingActionState.setValue(Boolean.TRUE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getMapViewModel().pendingAction);
        try {
            AppState.INSTANCE.setStartupDone();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(activity.getMapViewModel().pendingAction);
            assertFalse(activity.getMapViewModel().pendingActionState.getValue());
        } finally {
            // AppState.INSTANCE is one shared object, so the flag is put back even when an assert
            // fails.
            AppState.INSTANCE.startupDone = false;
        }
    }
}
