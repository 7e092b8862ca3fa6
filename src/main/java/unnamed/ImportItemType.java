package unnamed;

/** What an imported file may hold: waypoints/tracks/routes, a map, shapes, one shape, a backup. */
public enum ImportItemType {
    GeoItems, Map, Shapes, Shape, BackupFile
}
