/*
 * Passes each window layout update to the receiver, which it casts to MulticastConsumer, and
 * returns VoidResult.INSTANCE.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.extensions.MulticastConsumer;

public final class WindowLayoutConsumer extends MethodReferenceBase implements FilterListener {

    public WindowLayoutConsumer(int arity, int flags, Class owner, Object receiver, String function, String signatureDescriptor) {
        super(arity, flags, owner, receiver, function, signatureDescriptor);
    }

    @Override
    public final Object accept(Object value) {
        WindowLayoutInfo newLayoutInfo = (WindowLayoutInfo) value;
        // getClass() throws NullPointerException on a null update before it reaches the receiver.
        newLayoutInfo.getClass();
        ((MulticastConsumer) this.receiver).accept(newLayoutInfo);
        return VoidResult.INSTANCE;
    }
}
