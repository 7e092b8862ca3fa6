package unnamed;

import java.util.UUID;

/**
 * Names a layer of the layers database by its row id, or (id -1) by its uuid.
 */
public final class LayerKey {
    public final long layerId;
    public final UUID key;

    public LayerKey(long layerId, UUID key) {
        this.layerId = layerId;
        this.key = key;
    }
}
