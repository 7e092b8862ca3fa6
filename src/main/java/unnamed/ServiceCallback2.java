/*
 * Binder interface carrying a channel notification and a keyed message event with a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface ServiceCallback2 extends IInterface {
    void notifyChannel(String channelId);

    void onMessageEvent(String channelId, String key, Bundle bundle);
}
