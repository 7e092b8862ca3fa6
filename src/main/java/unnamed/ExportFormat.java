package unnamed;

/**
 * File formats of import and export. Callers switch on the ordinal, so the order is fixed.
 */
public enum ExportFormat {
    GPX,
    KML,
    KMZ,
    TCX,
    OZI,
    CSV,
    JSON,
    GEOJSON,
    MIBEREN_WAYPOINT,
    PDF,
    APPLINK
}
