/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the dispatcher of overlay events to their subscribers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {
    public final Map<ListenerKey, EventSubscriber> listeners = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
}
