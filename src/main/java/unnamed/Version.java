package unnamed;

import java.util.Arrays;

/**
 * A version made of integer components, major.minor[.patch], with a pre-release flag.
 */
public final class Version extends p60 {
    public final boolean preRelease;

    /**
     * Creates a new instance from the given components and pre-release flag.
     */
    public Version(
            int[] components,
            boolean preRelease
    ) {
        super(Arrays.copyOf(components, components.length));

        this.preRelease = preRelease;
    }

    /**
     * Returns false for versions 0.x and 1.0. Otherwise returns whether this version is not newer than the
     * greater of {@code other} and {@link #BASE_VERSION} (when pre-release) or {@link #NEXT_VERSION}.
     */
    public final boolean isCompatibleWith(Version other) {
        other.getClass();

        p60 actualApiVersion = this.preRelease ? Version.BASE_VERSION : Version.NEXT_VERSION;


        p60 effectiveApiVersion =
                (actualApiVersion.b > other.b || actualApiVersion.b >= other.b && actualApiVersion.c > other.c)
                        ? actualApiVersion
                        : (p60) other;

        return !(this.b == 1 && this.c == 0 || this.b == 0)
                && (this.b <= effectiveApiVersion.b && (this.b < effectiveApiVersion.b || this.c <= effectiveApiVersion.c));
    }

    /**
     * The base version, 2.2.0.
     */
    public static final Version BASE_VERSION = new Version(new int[] {2, 2, 0}, false);

    /**
     * The version after {@link #BASE_VERSION}: 2.0.0 after 1.9, otherwise the next minor version.
     */
    public static final Version NEXT_VERSION;

    static {
        int versionMinor = Version.BASE_VERSION.c;

        int versionMajor = Version.BASE_VERSION.b;
        NEXT_VERSION = (versionMajor == 1 && versionMinor == 9)
                ? new Version(new int[] {2, 0, 0}, false)
                : new Version(new int[] {versionMajor, versionMinor + 1, 0}, false);

        new Version(new int[0], false);
    }
}
