/*
 * Serializable base type for a value plus a flag for whether that value is ready.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractValueHolder implements Serializable {
    public abstract Object getValue();

    public abstract boolean isReady();
}
