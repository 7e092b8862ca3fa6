package unnamed;

/** Options of a route import: simplify runs Douglas-Peucker on the points. */
public final class ImportOptions {
    public boolean simplify;
}
