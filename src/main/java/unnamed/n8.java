package unnamed;

/** A value supplied by apply(). */
public class n8 {
}
