/*
 * Wraps a single boolean flag as a Value. It converts to the number 1.0 or 0.0 and to the string
 * "true" or "false". The only method it accepts from callMethod is toString, and it compares and
 * hashes by the flag alone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class BooleanValue
implements Value
{
    public final boolean which;

    public BooleanValue(Boolean value) {
        // A null argument becomes false, so the field always holds a definite flag.
        this.which = (value == null) ? false : value;
    }

    @Override
    public final int hashCode() {
        // Hashing through Boolean gives equal flags equal hashes, which matches the equals method.
        return Boolean.valueOf(this.which).hashCode();
    }

    @Override
    public final Value copy() {
        return new BooleanValue(this.which);
    }

    @Override
    public final Boolean asBoolean() {
        return this.which;
    }

    @Override
    public final Double asNumber() {
        return !this.which ? 0.0d : 1.0d;
    }

    @Override
    public final String asString() {
        return Boolean.toString(this.which);
    }

    @Override
    public final Iterator iterator() {
        return null;
    }

    @Override
    public final Value callMethod(String name, ExecutionContext context, ArrayList arguments) {
        if ("toString".equals(name)) {
            return new StringValue(Boolean.toString(this.which));
        } else {
            // Any other name throws; for example, calling foo on true gives "true.foo is not a
            // function."
            throw new IllegalArgumentException(Boolean.toString(this.which) + "." + name + " is not a function.");
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object instanceof BooleanValue) {
            BooleanValue booleanValue = (BooleanValue)object;
            return this.which == booleanValue.which;
        } else {
            return false;
        }
    }

    @Override
    public final String toString() {
        return Boolean.toString(this.which);
    }
}
