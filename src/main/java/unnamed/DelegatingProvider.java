/*
 * Builds a new value holder on each get from the config's page context and the default resolution
 * policy.
 */
package unnamed;

public final class DelegatingProvider implements ValueProvider {
	public final ValueSource supplier;

	public DelegatingProvider(ConfigOptions supplier) {
		this.supplier = supplier;
	}

	@Override
	public final SimpleValueHolder get() {
		// The cast holds because the constructor only accepts ConfigOptions.
		PageContext pageContextValue = ((ConfigOptions) supplier).getContext();
		ResolutionPolicy policy = ResolutionPolicies.DEFAULT;
		Checks.checkNotNull(policy);
		return new SimpleValueHolder(pageContextValue, policy);
	}
}
