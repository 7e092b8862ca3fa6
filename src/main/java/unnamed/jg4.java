package unnamed;

/** Shop query text listener. */
public interface jg4 {
    void submitQuery(String query);
}
