package unnamed

/**
 * Settings of a locally rendered map, by name.
 */
class MapSettings(val values: Map<String, Any?>)
