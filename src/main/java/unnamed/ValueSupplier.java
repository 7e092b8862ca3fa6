/*
 * Supplies a value from a content composer according to mode: mode 0 clears the composer's content
 * and then fails, and every other mode returns the composer's build result.
 */
package unnamed;

public final class ValueSupplier implements ResultSupplier {

    public final int mode;
    public final ContentComposer source;

    /**
     * This constructor always sets mode 0, so get() takes the setContent branch.
     */
    public ValueSupplier(ContentComposer composer, ComposerScope scope) {
        this.mode = 0;
        this.source = composer;
    }

    public ValueSupplier(int mode, ContentComposer source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                this.source.setContent(null, null);
                // Deliberately ends with a NullPointerException after the call
                throw null;
            case 1:
                return this.source.build();
            default:
                return this.source.build();
        }
    }
}
