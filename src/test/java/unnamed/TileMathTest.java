package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TileMathTest {
    @Test
    public void palmaTileAtZoom10() {
        assertEquals(519, TileMath.lonToTileX(null, 2.6502, 10, 256));
        assertEquals(389, (long) (TileMath.latToPixelY(39.5696, 10, 256) / 256));
        // the equator is the middle row; the east edge falls into the last column
        assertEquals(256.0, TileMath.latToPixelY(0.0, 1, 256), 1e-9);
        assertEquals(1, TileMath.lonToTileX(null, 180.0, 1, 256));
    }
}
