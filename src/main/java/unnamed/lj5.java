package unnamed;

/** Writes a message through a writer. */
public interface lj5 {
    void b(Object message, TaggedAdapter writer);
}
