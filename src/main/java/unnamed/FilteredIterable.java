/*
 * Holds a source, a reverse flag and a predicate for FilteredIterator, and each iterator() call
 * creates a new one from this object.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements SourceIterable {

	public final SourceIterable source;

	public final boolean reverse;

	public final ResultFunction predicate;

	public FilteredIterable(SourceIterable source, boolean reversed, ResultFunction predicate) {
		this.source = source;
		this.reverse = reversed;
		this.predicate = predicate;
	}

	@Override
	public final Iterator iterator() {
		return new FilteredIterator(this);
	}
}
