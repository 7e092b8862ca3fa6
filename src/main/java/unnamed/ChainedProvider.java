/*
 * Implements n5a by calling e() on the held m5a, casting that result to me8 and returning its d().
 */
package unnamed;

public final class ChainedProvider implements n5a {
    public final m5a delegate;

    public ChainedProvider(m5a delegate) {
        this.delegate = delegate;
    }

    @Override
    public final k9a e() {
        return ((me8) this.delegate.e()).d();
    }
}
