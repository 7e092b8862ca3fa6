package unnamed;

/** Entry of a composite factory. */
public interface rma {
}
