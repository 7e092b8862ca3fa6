package unnamed;

/** Version constant. */
public final class dka {
    public static int a;
}
