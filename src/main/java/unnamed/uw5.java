package unnamed;

/** A registered value. */
public interface uw5 {
}
