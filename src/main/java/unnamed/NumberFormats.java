package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Numbers in export files: a dot as decimal separator whatever the locale. */
public final class NumberFormats {
    private static final DecimalFormatSymbols US = new DecimalFormatSymbols(Locale.US);

    private NumberFormats() {
    }

    /** Degrees with up to 7 decimals (about 1 cm). */
    public static String formatCoordinate(double degrees) {
        return new DecimalFormat("0.#######", US).format(degrees);
    }

    /** Metres with up to one decimal. */
    public static String formatAltitude(double metres) {
        return new DecimalFormat("0.#", US).format(metres);
    }
}
