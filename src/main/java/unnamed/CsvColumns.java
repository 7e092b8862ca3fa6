package unnamed;

import android.content.Context;

/** The columns of the track CSV export and their header titles. */
public final class CsvColumns {
    public static final ExportField[] DEFAULTS = {
            ExportField.LATITUDE, ExportField.LONGITUDE, ExportField.ALTITUDE, ExportField.TIME};

    private CsvColumns() {
    }

    public static String title(Context context, ExportField field) {
        return context.getString(field.title);
    }
}
