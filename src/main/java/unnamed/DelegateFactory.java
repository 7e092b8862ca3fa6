/*
 * Builds report items from a fixed ItemSource, turning its raw value into ItemExtras through an
 * ItemFunction made from the given context; two factories are equal when their sources are equal.
 */
package unnamed;

public final class DelegateFactory implements ItemFactory {
    public final ItemSource source;

    @Override
    public ReportItem createItem(ItemContext src) {
        ItemSource source = this.source;
        ResultFunction resultFunction = new ItemFunction(src, 2);
        Object rawValue = source.value;

        // Extras stay null when the raw value is null, and the function is applied only otherwise.
        ItemExtras extras = null;
        if (rawValue != null) {
            extras = (ItemExtras) resultFunction.apply(rawValue);
        }
        return new ReportBuilder(
            source.id,
            source.label,
            extras);
    }

    @Override
    public boolean equals(
        Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DelegateFactory)) {
            return false;
        }
        // Equality and hashCode both depend only on source, which keeps them consistent with each
        // other.
        return this.source.equals(((DelegateFactory) obj).source);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    public DelegateFactory(ItemSource source) {
        this.source = source;
    }
}
