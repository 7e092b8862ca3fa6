package unnamed;

/** A menu being built. */
public class q24 {
}
