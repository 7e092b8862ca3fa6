/*
 * Sends events over a binder: notifyEvent writes the event into a parcel from the base class and
 * transacts it with code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteCallbackProxy extends RemoteProxyBase implements RemoteEventListener {


    @Override
    public final void notifyEvent(RemoteEvent event) {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, event);
        transact(data, 1);
    }

    public RemoteCallbackProxy(IBinder impl, String descriptor, int keepAlive) {
        super(impl, descriptor, keepAlive);
    }
}
