package unnamed;

import java.util.Iterator;

/** Errors the GeoJSON reader throws. */
public final class ErrorHelpers {
    private ErrorHelpers() {
    }

    /** A feature of a set with observers may not change: names the first observer. */
    public static IllegalStateException unexpectedElement(Iterator<?> iterator) {
        return new IllegalStateException("Feature changed while observed by " + iterator.next());
    }
}
