/*
 * Keeps objects in an array whose first size slots hold the elements, with size never above the
 * array's length. When the array is full, it is replaced by a larger one sized by
 * CapacityMath.grow. Every mutator first calls ensureMutable, and each one bumps modCount. Reads
 * and changes by index are bounds-checked against size rather than against the array's length.
 * EMPTY_LIST is a shared immutable empty list, and copyWithCapacity returns a mutable copy.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList
        extends BaseProtoList
        implements RandomAccess {

    /**
     * Shared zero-length array, also used by copyWithCapacity when capacity 0 is asked for.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final ObjectArrayList EMPTY_LIST = new ObjectArrayList(EMPTY_ARRAY, 0, false);

    public Object[] elements;
    public int size;

    public ObjectArrayList(Object[] elements, int size, boolean isMutable) {
        super(isMutable);
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final void add(int index, Object element) {
        ensureMutable();
        // index may equal size, which appends at the end.
        if (index >= 0 && index <= size) {

            int i1 = index + 1;
            // With spare room, the elements from index onward shift right by one in place;
            // otherwise a larger array is built and the two halves are copied around the gap.
            if (size < elements.length) {
                System.arraycopy(elements, index, elements, i1, size - index);
            } else {
                Object[] newElementArray = new Object[CapacityMath.grow(
                        elements.length,
                        3,
                        2,
                        1,
                        10)];
                System.arraycopy(elements, 0, newElementArray, 0, index);
                System.arraycopy(elements, index, newElementArray, i1, size - index);
                elements = newElementArray;
            }
            elements[index] = element;
            size++;
            modCount++;
        } else {
            // An index below 0 or above size is reported through CoroutineHelper.throwIndexError.
            CoroutineHelper.throwIndexError(ColorUtils.indexMessage(index, size, "Index:", ", Size:"));
        }
    }

    @Override
    public final MutableProtoList copyWithCapacity(int i) {
        // The capacity must be at least size, and smaller values go to ArgumentChecks.fail;
        // capacity 0 is only reachable when size is 0, and it reuses EMPTY_ARRAY.
        if (i >= size) {
            Object[] newElements = i == 0
                    ? EMPTY_ARRAY
                    : Arrays.copyOf(elements, i);
            return new ObjectArrayList(newElements, size, true);
        }

        ArgumentChecks.fail();
        return null;
    }

    public final void checkIndex(int index) {
        if (!(index >= 0 && index < size)) {
            CoroutineHelper.throwIndexError(ColorUtils.indexMessage(index, size, "Index:", ", Size:"));
        }
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return elements[index];
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        Object[] elements = this.elements;
        Object res = elements[index];
        // Removing the last element needs no shift, only the size decrement.
        if (index < size - 1) {
            System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        }
        size--;
        modCount++;
        return res;
    }

    @Override
    public final Object set(int index, Object element) {
        ensureMutable();
        checkIndex(index);
        Object[] elements = this.elements;
        Object previousValue = elements[index];
        elements[index] = element;
        modCount++;
        return previousValue;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final boolean add(Object value) {
        ensureMutable();
        int i = size;
        Object[] elements = this.elements;
        // A full array is copied into a larger one sized by CapacityMath.grow before the value is
        // stored at index size.
        if (i == elements.length) {
            int length = CapacityMath.grow(elements.length,
                    3,
                    2,
                    1,
                    10);
            this.elements = Arrays.copyOf(this.elements, length);
        }

        this.elements[size++] = value;
        modCount++;
        return true;
    }
}
