/*
 * Maps a kind code to a fixed priority and to a result that the source builds from a u19 argument;
 * kinds 0 to 3 each have their own case, and any other kind takes the default.
 */
package unnamed;

public final class ResultSupplier implements o99 {
    public final int kind;
    public final qe8 source;

    public ResultSupplier(qe8 source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final int getPriority() {
        // Example: kind 1 gives 20, while kind 7 or -1 gives 51.
        switch (this.kind) {
            case 0:
                return 55;
            case 1:
                return 20;
            case 2:
                return 24;
            case 3:
                return 45;
            default:
                return 51;
        }
    }

    @Override
    public final km3 createResult() {
        // The u19 argument is the kind plus 2 for kinds 0 to 3, so kind 0 uses 2 and kind 3 uses
        // 5; any other kind uses 6.
        switch (this.kind) {
            case 0:
                return this.source.c(new u19(2));
            case 1:
                return this.source.c(new u19(3));
            case 2:
                return this.source.c(new u19(4));
            case 3:
                return this.source.c(new u19(5));
            default:
                return this.source.c(new u19(6));
        }
    }
}
