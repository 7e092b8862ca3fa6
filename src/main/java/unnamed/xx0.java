package unnamed;

/** Data-binding change listener (inverse binding). */
public interface xx0 {
    void o();
}
