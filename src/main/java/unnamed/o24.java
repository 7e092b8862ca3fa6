package unnamed;

/** Creates a crypto engine for an algorithm name. */
public interface o24 {
    Object r(String algorithm);
}
