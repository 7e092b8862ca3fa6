/*
 * On connect, the binder is unwrapped to its service, which is stored on the owning controller
 * together with its bound flag; then the controller's argument is registered as callback and its
 * overlay told, each only when non-null. On disconnect only the service reference is cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Connection of a {@link CacheMapController} (kind 4) to the long-running task service: keeps the
 * service, registers the controller's callback and tells its listener.
 */
public final class TaskServiceConnection implements ServiceConnection {
    public final Object owner;
    public final int kind;

    public TaskServiceConnection(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        CacheMapController controller = (CacheMapController) owner;
        TaskService service = ((ServiceBinder) binder).get();
        // Service and bound are set before registration and the listener call, so the listener
        // already finds a connected controller.
        controller.service = service;
        controller.bound = true;
        try {
            if (controller.argument != null) {
                service.registerCallback((TaskCallback) controller.argument);
            }
        } catch (RemoteException e) {
            // A failed registration is only logged, and the listener is still told.
            LogTags.log(e);
        }
        if (controller.overlay != null) {
            ((CacheMapListener) controller.overlay).onControllerConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ((CacheMapController) owner).service = null;
    }
}
