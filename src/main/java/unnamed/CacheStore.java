package unnamed;

import android.content.Context;

import com.miberen.mapapp.TiledMapLayer;

import manager.LayerManager;

/** Looks up the tile cache (layer) of a bulk download. */
public final class CacheStore {
    private CacheStore() {
    }

    /** @return the layer the download fills, or null when it is gone. */
    public static TiledMapLayer getTcInfo(Context context, BulkDownloadInfo info) {
        return LayerManager.getInstance(context).getTiledMapLayer(context, info.layerId, true);
    }
}
