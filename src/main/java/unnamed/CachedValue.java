/*
 * Holds a value with a timestamp and a count, as plain mutable fields.
 */
package unnamed;

public final class CachedValue {
	public Object value;

	public long timestamp;

	public int count;
}
