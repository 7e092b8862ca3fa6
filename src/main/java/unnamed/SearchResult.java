/*
 * Immutable record of a list of items and their ResultSource, together with an index stored as ref
 * and a frame id stored as id.
 */
package unnamed;

import java.util.ArrayList;

public final class SearchResult {
    public final ArrayList items;
    public final ResultSource source;
    public final int ref;
    public final long id;

    public SearchResult(
        ArrayList items,
        ResultSource source,
        int index,
        long frameId
    ) {
        this.items = items;
        this.source = source;
        ref = index;
        id = frameId;
    }
}
