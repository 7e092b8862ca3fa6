/*
 * Holds the result of analysing one geodata file. The success constructor keeps the ImportResult
 * and the input Uri with no error; the other constructor keeps only the exception. The getters
 * read the summary and fall back to 0 when it is null.
 */
package unnamed;

import android.net.Uri;

/** What the analysis of a geodata file found (kind flags: 1 tracks, 2 waypoints), or its error. */
public final class ImportOutcome {
    public final ImportResult summary;
    public final Uri input;
    public final Exception error;

    public ImportOutcome(ImportResult summary, Uri input) {
        this.summary = summary;
        this.input = input;
        this.error = null;
    }

    public ImportOutcome(Exception error) {
        this.summary = null;
        this.input = null;
        this.error = error;
    }

    public int getKind() {
        if (summary == null) return 0;
        // Bit 1 means tracks and bit 2 means waypoints: both present gives 3, waypoints only gives
        // 2.
        return (summary.tracks.isEmpty() ? 0 : 1) | (summary.waypoints.isEmpty() ? 0 : 2);
    }

    public int getPrimaryCount() {
        return summary == null ? 0 : summary.tracks.size();
    }

    public int getPointCount() {
        return summary == null ? 0 : summary.waypoints.size();
    }
}
