/*
 * Declares an abstract Node2 subtype tagged NodeMarker, holding one shared IndexedFactory.
 */
package unnamed;

public abstract class DefaultNode extends Node2 implements NodeMarker {
    public static final IndexedFactory DEFAULT = new IndexedFactory(22);
}
