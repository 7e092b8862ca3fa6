package unnamed;

import org.locationtech.proj4j.CRSFactory;

/** The coordinate systems known by EPSG code (proj4j's EPSG table). */
public final class CrsCatalog {
    public static final CRSFactory defaultTable = new CRSFactory();

    private CrsCatalog() {
    }
}
