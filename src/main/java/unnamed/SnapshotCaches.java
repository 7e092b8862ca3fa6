/*
 * Holds two shared dd9 objects, each created with 16, and hands out a default c94 through
 * stateCache.
 */
package unnamed;

public abstract class SnapshotCaches {
    public static final dd9 groupCache = new dd9(16);
    public static final dd9 stateCache = new dd9(16);

    public static final c94 obtainDefaultCache() {
        dd9 objectPool = stateCache;
        // When m returns null, a new c94 built from 0 and an empty du0 array is passed to z and
        // returned; otherwise the object from m is returned as is.
        c94 stateCache = (c94) objectPool.m();
        if (stateCache == null) {
            stateCache = new c94(0, new du0[0]);
            objectPool.z(stateCache);
        }
        return stateCache;
    }

    public static final za1 createEffectHandle(p62 alignment) {
        return new za1(alignment, null);
    }
}
