package unnamed;

/** A message: b(schema) is its size in bytes. */
public interface p3 {
    int b(lj5 schema);
}
