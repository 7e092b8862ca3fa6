/*
 * Walks the comma-separated pieces of a string lazily. hasNext scans from nextStart to the next
 * comma, caches the piece in next and moves state to 1; next hands that piece out and resets state
 * to 2, so the following hasNext scans again. Empty pieces are kept: "a,,b" gives "a", "", "b",
 * and "" alone gives one empty piece. Once the last piece is cut nextStart is -1, and the next
 * scan moves state to 3, after which hasNext keeps returning false.
 */
package unnamed;

import java.util.Iterator;

public final class CommaSplitIterator implements Iterator {
    public final String input;
    // 1: value ready, 2: needs computing, 3: done, 4: failed
    public int state = 2;
    /**
     * Start index of the next piece; -1 once the final piece has been cut.
     */
    public int nextStart = 0;
    /**
     * Pieces left before the remainder is returned whole; it starts at Integer.MAX_VALUE and is
     * lowered once per piece.
     */
    public int counter = Integer.MAX_VALUE;
    public String next;

    public CommaSplitIterator(String str) {
        this.input = str;
    }

    @Override
    public final boolean hasNext() {
        if (this.state != 4) {
            int i3 = this.state - 1;
            String nextItem = null;
            if (this.state == 0) {
                throw null;
            }
            if (i3 != 0) {
                if (i3 != 2) {
                    // State 4 is set before scanning, so if the scan throws, later hasNext calls
                    // see 4 and go to lx1.v instead of scanning again.
                    state = 4;
                    int previousStart = this.nextStart;
                    while (true) {
                        int end = this.nextStart;
                        if (end == -1) {
                            this.state = 3;
                            break;
                        }
                        String str = this.input;
                        int length = str.length();
                        gq3.M(end, length);
                        while (true) {
                            if (end >= length) {
                                end = -1;
                                break;
                            }
                            if (str.charAt(end) == ',') {
                                break;
                            }
                            end++;
                        }
                        int intValue;
                        // No comma left: the piece runs to the end and nextStart becomes -1.
                        // Example: "a,b" scanned from 2 finds no comma and yields "b".
                        if (end == -1) {
                            end = str.length();
                            this.nextStart = -1;
                            intValue = -1;
                        } else {
                            intValue = end + 1;
                            this.nextStart = intValue;
                        }
                        if (intValue == previousStart) {
                            intValue++;
                            this.nextStart = intValue;
                            if (intValue > str.length()) {
                                this.nextStart = -1;
                            }
                            continue;
                        }
                        // results unused; the token bounds stay as they are
                        if (previousStart < end) {
                            str.charAt(previousStart);
                        }
                        if (previousStart < end) {
                            str.charAt(end - 1);
                        }
                        int counter = this.counter;
                        // When the counter reaches 1, the piece is stretched to the end of the
                        // string and no further piece follows.
                        if (counter == 1) {
                            end = str.length();
                            this.nextStart = -1;
                            if (end > previousStart) {
                                str.charAt(end - 1);
                            }
                        } else {
                            this.counter = counter - 1;
                        }
                        // For "a," the second scan starts at 2, equal to the length, finds no
                        // comma and yields the empty piece from 2 to 2.
                        nextItem = str.subSequence(previousStart, end).toString();
                        break;
                    }
                    next = nextItem;
                    if (this.state != 3) {
                        state = 1;
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }
        lx1.v();
        return false;
    }

    @Override
    public final Object next() {
        // Calls hasNext first, so next works without a prior hasNext and does not rescan a piece
        // that is already cached.
        if (hasNext()) {
            state = 2;
            String value = next;
            next = null;
            return value;
        }
        // With no piece left, lx1.r is called, and null is returned if that call comes back.
        lx1.r();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
