package unnamed

/**
 * The projection of a map view, handed to TileMapViewCallback.mapProjectionChanged.
 */
open class MapProjection
