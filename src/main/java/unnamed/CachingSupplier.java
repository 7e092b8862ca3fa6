/*
 * Memoizes a delegate supplier. The first get runs the delegate once under a lock, and later calls
 * return the cached value without locking. toString shows the delegate until it has run, and the
 * returned value after that.
 */
package unnamed;

public final class CachingSupplier implements ValueSupplier {

    public volatile ValueSupplier delegate;
    public volatile boolean initialized;
    public Object value;

    @Override
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    ValueSupplier supplier = delegate;
                    // Throws NullPointerException if no delegate was set.
                    supplier.getClass();
                    Object obj = supplier.get();
                    value = obj;
                    // value is written before the volatile flag, so a reader that sees initialized
                    // as true also sees value. The delegate is dropped afterwards, and toString
                    // relies on that to tell the two states apart.
                    initialized = true;
                    delegate = null;
                    return obj;
                }
            }
        }
        return value;
    }

    public final String toString() {
        Object obj = delegate;
        if (obj == null) {
            String str = String.valueOf(value);
            obj = AppInitializer.appendAll(new StringBuilder(str.length() + 25), "<supplier that returned ", str, ">");
        }
        String str2 = obj.toString();
        return AppInitializer.appendAll(new StringBuilder(str2.length() + 19), "Suppliers.memoize(", str2, ")");
    }
}
