/*
 * Reflective call that feeds a stored id into the target method and writes the returned id into
 * the message of its argument list. The constructor settles the id once from the StateHolder, and
 * invokeTarget uses that snapshot.
 */
package unnamed;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.reflect.InvocationTargetException;

public final class SetterTask extends TimedReflectiveCall {


    public long lastId;

    public final StateHolder state;

    public SetterTask(ReflectionOwner widget, ArgTypeList argTypes, int type, StateHolder state) {
        super(widget,
                "IhZL/A+AP3q6BJHYZzhe50ZZY+joh9QA4Yw9iPAZ5epuj4PBIlbCfCRKNYc+Lpx6",
                "aH+LkkSrrb3t9z/9chsxYBmeH34qaSymsmB0IYlZ8kA=",
                argTypes,
                type,
                53
        );
        this.state = state;
        if (state != null) {
            // A cacheKey of -2 or lower whose view reference is absent or cleared becomes -3
            // before it is copied into lastId.
            if (state.cacheKey <= -2) {
                Reference viewReference = state.viewRef;
                if ((viewReference != null ? (View) viewReference.get() : null) == null) {
                    state.cacheKey = -3;
                }
            }
            this.lastId = state.cacheKey;
        }
    }

    @Override
    public final void invokeTarget() throws IllegalAccessException, InvocationTargetException {
        // Without a StateHolder nothing is invoked or written. The method is invoked with a null
        // receiver, and its result is cast to Long and unboxed, so a null result throws.
        if (state != null) {
            long itemId = ((Long) method.invoke(null, lastId));
            argTypes.ensureMutable();
            MessageType.setValue((MessageType) argTypes.message, itemId);
        }
    }
}
