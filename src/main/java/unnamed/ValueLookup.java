/*
 * Looks up entries by key, through a membership test, an entry fetch and an index.
 */
package unnamed;

public interface ValueLookup {

    LookupDefaults DEFAULT_INSTANCE = new LookupDefaults(12);

    boolean contains(LookupKey key);

    LookupEntry find(LookupKey key);

    int indexOf(LookupKey key);
}
