package unnamed;

/**
 * The map view as handed to TileMapViewCallback.mapViewInited.
 */
public interface TileMapViewApi extends MapView {
}
