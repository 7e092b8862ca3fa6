/*
 * Adapts o to a call of handler.b with the target, the composer and tz3.C(7), always returning
 * rv6.a.
 */
package unnamed;

public final class BiConsumerAction implements f72 {
    public final int mode;
    public final y40 handler;
    public final p62 target;

    public BiConsumerAction(y40 handler, p62 target, int arity, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.target = target;
    }

    @Override
    public final Object o(Object composer, Object mask) {
        eu0 currentComposer = (eu0) composer;
        ((Integer) mask).getClass();
        // Both branches make the same call, so mode doesn't change behaviour; a null or
        // non-Integer mask fails before either runs.
        switch (this.mode) {
            case 0:
                this.handler.b(this.target, currentComposer, tz3.C(7));
                return rv6.a;

            default:
                this.handler.b(this.target, currentComposer, tz3.C(7));
                return rv6.a;
        }
    }
}
