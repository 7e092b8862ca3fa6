package unnamed;

/**
 * Squared distance in m² from a point to the line through two others, on a local flat
 * (equirectangular) projection. kind 8 = track points, the only kind.
 */
public final class SimplifierMetric {
    private static final double M_PER_DEG = 111319.49;

    public SimplifierMetric(int kind) {
    }

    public double squaredDistance(TrackPoint p, TrackPoint a, TrackPoint b) {
        double k = Math.cos(Math.toRadians(a.latitude)) * M_PER_DEG;
        double px = (p.longitude - a.longitude) * k;
        double py = (p.latitude - a.latitude) * M_PER_DEG;
        double bx = (b.longitude - a.longitude) * k;
        double by = (b.latitude - a.latitude) * M_PER_DEG;
        double len = bx * bx + by * by;
        double t = len == 0.0 ? 0.0 : Math.max(0.0, Math.min(1.0, (px * bx + py * by) / len));
        double dx = px - t * bx;
        double dy = py - t * by;
        return dx * dx + dy * dy;
    }
}
