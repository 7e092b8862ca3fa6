/*
 * Adds no code of its own: it passes the binder, its name and the packet size straight to
 * BaseBinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceBinderProxy extends BaseBinderProxy implements RemoteServiceApi {

    public ServiceBinderProxy(IBinder iBinder, String binderName, int eventPacketSize) {
        super(iBinder, binderName, eventPacketSize);
    }
}
