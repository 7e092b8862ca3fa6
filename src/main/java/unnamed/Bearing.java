package unnamed;

/** Progress along the followed route: where the followed part starts and the route length (m). */
public final class Bearing {
    public double startOffset;
    public double length;
}
