/*
 * Stand-in for a part of the Google Mobile Ads SDK, which is not served here: the receiver of
 * app-state broadcasts that the SDK registers, and the process-wide record of it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the state broadcasts; without the ads SDK nothing listens to them. */
public class StateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
