package unnamed;

import java.util.Comparator;

/**
 * Orders tiles by their distance from the origin tile, nearest first.
 */
public final class TileOrderComparator implements Comparator {
    public long originX;
    public long originY;

    @Override
    public int compare(Object a, Object b) {
        return Long.compare(distance((MapTile) a), distance((MapTile) b));
    }

    private long distance(MapTile tile) {
        long dx = tile.tileX - originX;
        long dy = tile.tileY - originY;
        return dx * dx + dy * dy;
    }
}
