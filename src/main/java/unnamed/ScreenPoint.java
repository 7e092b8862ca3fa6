package unnamed;

/**
 * A point on the screen, in pixels.
 */
public final class ScreenPoint {
    public float x;
    public float y;

    public void set(ScreenPoint other) {
        x = other.x;
        y = other.y;
    }
}
