/*
 * Orders field-chooser entries alphabetically by label, ignoring case, so "alpha" sorts before
 * "Beta". Any other kind throws UnsupportedOperationException on the first comparison.
 */
package unnamed;

import java.util.Comparator;

/** Comparators by kind: 18 orders field-chooser entries by label. */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 18:
                return ((FieldEntry) a).label.compareToIgnoreCase(((FieldEntry) b).label);
            default:
                throw new UnsupportedOperationException("kind " + kind);
        }
    }
}
