package unnamed;

/** A menu provider. */
public interface p34 {
}
