package unnamed;

import android.content.Context;

/**
 * The look of a new shape feature of a kind (0 path, 1 polygon): stroke colour, stroke width in dp
 * and fill colour (0 = none).
 */
public class ShapeStyleSupplier {
    public final int kind;
    public int color;
    public float width = 4f;
    public int fillColor;

    public ShapeStyleSupplier(Context context, int kind) {
        this.kind = kind;
        if (kind == 1) {
            color = 0xff1e88e5;
            fillColor = 0x401e88e5;
        } else {
            color = 0xffe53935;
        }
    }
}
