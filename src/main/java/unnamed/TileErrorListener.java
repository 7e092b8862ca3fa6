package unnamed;

import com.miberen.mapapp.TiledMapLayer;

/**
 * Hears the tile-loading errors of a layer.
 */
public interface TileErrorListener {
    void onTileError(TiledMapLayer layer, TiledMapLayer.LoadCallback.LoadError error, String info);
}
