package unnamed;

/** Build-wide release settings. */
public final class ReleaseConstants {
    /** The store this build is released to. */
    public static final TargetMarket CURRENT_TARGET_MARKET = TargetMarket.GOOGLE;

    private ReleaseConstants() {
    }

    /** Release stores; the debug dump relies on this order. */
    public enum TargetMarket {
        GOOGLE,
        AMAZON
    }
}
