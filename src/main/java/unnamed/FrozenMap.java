/*
 * Wraps a map so that equality, hashing and text all come from that map; EMPTY wraps an
 * unmodifiable empty HashMap.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FrozenMap {
    public final Map entries;

    public static final FrozenMap EMPTY;

    static {
        Map empty = new HashMap();
        //noinspection unchecked
        EMPTY = new FrozenMap(Collections.unmodifiableMap(empty));
    }

    /**
     * Stores the reference as given, so later changes made through another reference show up in
     * equals, hashCode and toString.
     */
    public FrozenMap(Map entries) {
        this.entries = entries;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof FrozenMap)) return false;
        return entries.equals(((FrozenMap) obj).entries);
    }

    @Override
    public final int hashCode() {
        return entries.hashCode();
    }

    @Override
    public final String toString() {
        return entries.toString();
    }
}
