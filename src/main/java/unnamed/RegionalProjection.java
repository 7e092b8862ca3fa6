package unnamed;

/** Kind 8: New Zealand Transverse Mercator (EPSG:2193). */
public final class RegionalProjection extends EpsgProjection {
    public RegionalProjection(int kind) {
        super("EPSG:2193", 2193);
    }
}
