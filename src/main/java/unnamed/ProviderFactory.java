/*
 * Declares one factory call that builds a provided instance from an object, a provider context and
 * parameters.
 */
package unnamed;

public interface ProviderFactory {
    ProvidedInstance create(Object obj, ProviderContext context, ProviderParams params);
}
