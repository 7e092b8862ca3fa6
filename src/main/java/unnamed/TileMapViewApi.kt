package unnamed

/**
 * The map view as its TileMapViewCallback sees it: handed to mapViewInited once the view is set up.
 */
interface TileMapViewApi
