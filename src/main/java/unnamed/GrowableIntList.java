/*
 * Growable list of primitive ints backed by an array whose live part is the first size slots; add
 * grows the array by half when it is full, and get, set and removeAt reject indexes outside 0 to
 * size - 1.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableIntList {
	public int size;
	public int[] elements;

	public GrowableIntList(int capacity) {
		// Zero capacity shares the empty array, so the first add grows it to max(1, 0) = 1.
		this.elements = capacity == 0 ? EmptyArrays.INTS : new int[capacity];
	}

	public GrowableIntList() {
		this(16);
	}

	public final void add(int value) {
		// Grows before writing, so index size is within the array.
		ensureCapacity(this.size + 1);
		int[] array = this.elements;
		int i = this.size;
		array[i] = value;
		this.size = i + 1;
	}

	public final void ensureCapacity(int requiredCapacity) {
		int[] array = this.elements;
		int capacity = array.length;
		if (capacity < requiredCapacity) {
			// Growth example: capacity 16 needing 17 becomes max(17, 24) = 24.
			int newCapacity = Math.max(requiredCapacity, capacity * 3 / 2);
			this.elements = Arrays.copyOf(array, newCapacity);
		}
	}

	public final int get(int index) {
		if (index < 0 || index >= this.size) {
			CoroutineHelper.throwIndexOutOfBounds("Index must be between 0 and size");
			return 0;
		}
		return this.elements[index];
	}

	public final void removeAt(int index) {
		if (index < 0 || index >= this.size) {
			CoroutineHelper.throwIndexOutOfBounds("Index must be between 0 and size");
			return;
		}
		int[] array = this.elements;
		int value = array[index];
		// Removing the last element needs no shift; only size shrinks, and the old value stays
		// past size.
		if (index != this.size - 1) {
			// shift the tail one slot to the left
			int startIndex = index + 1;
			int endIndex = this.size;
			ArraysHelper.copyInto(index, startIndex, endIndex, array, array);
		}
		this.size--;
	}

	public final void set(int index, int value) {
		if (index < 0 || index >= this.size) {
			CoroutineHelper.throwIndexOutOfBounds("Index must be between 0 and size");
			return;
		}
		int old = this.elements[index];
		this.elements[index] = value;
	}

	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof GrowableIntList)) {
			return false;
		}
		GrowableIntList that = (GrowableIntList) other;
		if (that.size != this.size) {
			return false;
		}
		// Only the first size slots are compared, so lists with different capacities or leftover
		// values past size can still be equal.
		int[] thisArray = this.elements;
		int[] thatArray = that.elements;
		IndexRange indices = RangeHelper.until(0, this.size);
		int i = indices.first;
		int last = indices.last;
		if (i <= last) {
			while (thisArray[i] == thatArray[i]) {
				if (i != last) {
					i++;
					continue;
				}
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int[] array = this.elements;
		int hash = 0;
		for (int i = 0; i < this.size; i++) {
			int value = array[i];
			// The sum ignores order: [1, 2] and [2, 1] both hash to 31 + 62 = 93.
			hash += Integer.hashCode(value) * 31;
		}
		return hash;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append((CharSequence) "[");
		int[] array = this.elements;
		for (int i = 0; i < this.size; i++) {
			int element = array[i];
			if (i != 0) {
				sb.append((CharSequence) ", ");
			}
			if (i == -1) {
				sb.append((CharSequence) "...");
				break;
			}
			sb.append(element);
		}
		sb.append((CharSequence) "]");
		String result = sb.toString();
		return result;
	}
}
