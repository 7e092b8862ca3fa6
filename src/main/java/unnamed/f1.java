package unnamed;

/** A log text source. */
public class f1 {
}
