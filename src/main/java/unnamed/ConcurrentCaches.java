/*
 * Groups one lock object with three concurrent hash maps, all created up front and exposed as
 * final public fields.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentCaches {
    public final Object lock = new Object();
    public final ConcurrentHashMap entryMap = new ConcurrentHashMap<>();
    public final ConcurrentHashMap pendingMap = new ConcurrentHashMap<>();
    public final ConcurrentHashMap resultMap = new ConcurrentHashMap<>();
}
