package unnamed;

import android.content.Context;

import java.io.File;
import java.util.List;

/** Base of the export writers: writes items to file and returns it. */
public abstract class PlainValueFacade {

    public abstract File writeFile(Context context, File file, List items, String name);

    /** Writes items with writer into file. */
    public static void exportTo(PlainValueFacade writer, Context context, File file, List items) {
        writer.writeFile(context, file, items, null);
    }
}
