package unnamed;

import android.graphics.Matrix;

/**
 * A tile position of one frame with the matrix that places it on the screen. Keys are equal when
 * zoom, x and y are.
 */
public final class TileKey {
    public int zoom;
    public long x;
    public long y;
    public final Matrix matrix = new Matrix();

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TileKey)) {
            return false;
        }
        TileKey k = (TileKey) o;
        return k.zoom == zoom && k.x == x && k.y == y;
    }

    @Override
    public int hashCode() {
        return (int) (x * 31 + y) * 31 + zoom;
    }
}
