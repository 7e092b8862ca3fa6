/*
 * Binder interface whose single callback, notifyEvent, hands one RemoteEvent to the listener.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteEventListener extends IInterface {
    void notifyEvent(RemoteEvent event);
}
