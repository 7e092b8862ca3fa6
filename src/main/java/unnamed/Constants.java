package unnamed;

/** Fixed values of the app. */
public final class Constants {
    /** The map's area when nothing else is known: the island of Mallorca. */
    public static final BoundingBox defaultPosition = new BoundingBox(39.97, 3.48, 39.26, 2.30);

    private Constants() {
    }
}
