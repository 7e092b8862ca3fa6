package unnamed;

import android.graphics.RectF;

/**
 * A shape of the shapes overlay as a touch zone: its screen bounds of the last frame.
 */
public class ZoneItem {
    public final MapShape shape;
    public final RectF region = new RectF();
    public DrawState drawState = DrawState.NotDrawn;
    public final Highlight highlight = new Highlight();

    public ZoneItem(MapShape shape) {
        this.shape = shape;
    }
}
