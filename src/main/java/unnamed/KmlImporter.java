package unnamed;

/** Imports a KML or KMZ file. */
public final class KmlImporter extends GpxImporter {
    public KmlImporter() {
        super(KML, false);
    }
}
