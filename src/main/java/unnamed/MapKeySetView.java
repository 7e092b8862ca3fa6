/*
 * Presents the keys of an IndexedHashMap as a live Set without copying them. Reads and removals go
 * straight to the map by key or by index, so changes show up in both directions. Adding is
 * refused, because a key cannot enter the map without a value.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySetView implements Set {
    public final IndexedHashMap map;

    public MapKeySetView(IndexedHashMap map) {
        this.map = map;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Set, java.util.Collection
    public final void clear() {
        // Clears the whole backing map, values included.
        this.map.clear();
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean containsAll(Collection collection) {
        return this.map.containsAllKeys(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean equals(Object obj) {
        IndexedHashMap map = this.map;
        if (this == obj) {
            return true;
        }
        // Per the Set contract, two sets are equal when they have the same size and one contains
        // all of the other's elements. A ClassCastException or NullPointerException thrown by the
        // lookups counts as not equal.
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        try {
            if (map.count == set.size()) {
                if (map.containsAllKeys(set)) {
                    return true;
                }
            }
            return false;
        } catch (ClassCastException unused) {
            return false;
        } catch (NullPointerException unused2) {
            return false;
        }
    }

    @Override // java.util.Set, java.util.Collection
    public final int hashCode() {
        // Sums the key hashes with null counted as 0, as the Set contract requires, so equal sets
        // hash alike whatever their order.
        IndexedMap map = this.map;
        int i = map.count - 1;
        int i2 = 0;
        while (i >= 0) {
            Object key = map.keyAt(i);
            i2 += key == null ? 0 : key.hashCode();
            i--;
        }
        return i2;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.Set, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return new IndexedKeyIterator(this.map, 0);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean remove(Object obj) {
        IndexedMap map = this.map;
        int index = map.indexOfKey(obj);
        // A negative index means the key is absent, and the map is left unchanged.
        if (index < 0) {
            return false;
        }
        map.removeAt(index);
        return true;
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean removeAll(Collection collection) {
        return this.map.removeAllKeys(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final boolean retainAll(Collection collection) {
        return this.map.retainAllKeys(collection);
    }

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        return this.map.count;
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray() {
        IndexedMap map = this.map;
        int i = map.count;
        Object[] objArr = new Object[i];
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = map.keyAt(i2);
        }
        return objArr;
    }

    @Override // java.util.Set, java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        IndexedMap map = this.map;
        int i = map.count;
        // If the given array is too small, a new one of the same component type is made with
        // exactly count slots.
        if (objArr.length < i) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), i);
        }
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = map.keyAt(i2);
        }
        // Example: with a length-5 array and 3 keys, slots 0 to 2 get the keys, slot 3 is set to
        // null to mark the end, and slot 4 is left untouched.
        if (objArr.length > i) {
            objArr[i] = null;
        }
        return objArr;
    }
}
