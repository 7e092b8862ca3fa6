package unnamed;

import android.content.Context;

import java.io.File;

/** A store that writes its items with the given ids to a file in a directory. */
public interface TrackExporter2 {
    File export(Context context, ExportFormat format, File dir, String name, long[] ids);
}
