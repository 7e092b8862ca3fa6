/*
 * Compares Comparable values in natural order when mode is 0, and in reverse for any other mode;
 * NATURAL and REVERSE are shared instances of the two. Both modes cast their arguments to
 * Comparable and end in NullPointerException for a null argument. toString names the ordering in
 * use.
 */
package unnamed;

import java.io.Serializable;

/** An ordering that uses the natural order of the values, or its reverse. */
public final class NaturalOrdering extends BaseOrdering implements Serializable {
    public static final NaturalOrdering NATURAL = new NaturalOrdering(0);
    public static final NaturalOrdering REVERSE = new NaturalOrdering(1);

    public final int mode;

    public NaturalOrdering(int mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0 -> {
                Comparable<Comparable<?>> left = (Comparable<Comparable<?>>) o1;
                Comparable<Comparable<?>> right = (Comparable<Comparable<?>>) o2;

                if (left == null) {
                    // Both arguments are checked before compareTo, so a null fails whichever side
                    // it is on.
                    throw new NullPointerException();
                }

                if (right == null) {
                    throw new NullPointerException();
                }

                return left.compareTo(right);
            }

            default -> {
                Comparable<Comparable<?>> left = (Comparable<Comparable<?>>) o1;
                Comparable<Comparable<?>> right = (Comparable<Comparable<?>>) o2;

                // Only left is checked here; a null right reaches right.compareTo and throws
                // NullPointerException there.
                if (left == null) {
                    throw new NullPointerException();
                }

                int res;
                // Identical references give 0 without calling compareTo; otherwise the arguments
                // are swapped. Example: compare(1, 2) calls 2.compareTo(1), whose positive result
                // puts 2 before 1.
                if (left == right) {
                    res = 0;
                } else {
                    res = right.compareTo(left);
                }

                return res;
            }
        }
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 0 -> {
                return "Ordering.natural()";
            }

            default -> {
                return "Ordering.natural().reverse()";
            }

        }
    }
}
