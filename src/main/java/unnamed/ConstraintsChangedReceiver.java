/*
 * Receives any broadcast, logs the intent, and forwards it as an ACTION_CONSTRAINTS_CHANGED start
 * request to SystemAlarmService. The service then does the constraint handling instead of the
 * receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.impl.background.systemalarm.SystemAlarmService;

public abstract class ConstraintsChangedReceiver extends BroadcastReceiver {
    public static final String TAG = WorkLog.tagWithPrefix("ConstraintProxy");

    @Override
    public final void onReceive(Context context, Intent intent) {
        WorkLog.get().debug(ConstraintsChangedReceiver.TAG, String.format("onReceive : %s", intent), new Throwable[0]);
        Intent serviceIntent = new Intent(context, SystemAlarmService.class);
        serviceIntent.setAction("ACTION_CONSTRAINTS_CHANGED");
        context.startService(serviceIntent);
    }
}
