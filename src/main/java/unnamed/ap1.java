package unnamed;

/** Creates an engine for an algorithm with a provider. */
public interface ap1 {
    Object e(String algorithm, java.security.Provider provider) throws Exception;
}
