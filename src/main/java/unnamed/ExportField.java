/*
 * Names the columns of the track CSV export; each constant holds the string resource of its title.
 */
package unnamed;

import com.miberen.mallorca.R;

/** Columns of the track CSV export. */
public enum ExportField {
    TRACK(R.string.track),
    SEGMENT(R.string.csv_segment),
    LATITUDE(R.string.latitude),
    LONGITUDE(R.string.longitude),
    ALTITUDE(R.string.altitude),
    TIME(R.string.time);

    public final int title;

    ExportField(int title) {
        this.title = title;
    }
}
