package unnamed;

/** Completion listener of a background task. */
public interface ul1 {
    void i(tqa task);
}
