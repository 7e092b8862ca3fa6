package unnamed;

/**
 * The unit of a formatted value, with its symbol.
 */
public enum UnitType {
    M("m"),
    KM("km"),
    FOOT("ft"),
    YARD("yd"),
    MILE("mi"),
    NAUTICAL_MILE("NM"),
    AREA_QM("m²"),
    AREA_QKM("km²"),
    AREA_HECTAR("ha"),
    AREA_SQUAREFOOT("ft²"),
    AREA_ACRE("ac"),
    AREA_SQUAREMILE("mi²"),
    KMH("km/h"),
    MPH("mph"),
    KNOTS("kn"),
    ACCELERATIONS("m/s²"),
    DEGREES("°"),
    MILS_NATO_6400("mil"),
    BYTES("B"),
    KILOBYTES("KB"),
    MEGABYTES("MB"),
    GIGABYTES("GB"),
    TERABYTES("TB"),
    PETABYTES("PB"),
    TIME_DURATION_MM_SS(""),
    TIME_DURATION_HH_MM(""),
    TIME_DURATION_HH_MM_SS(""),
    TIME_DURATION_DD_HH(""),
    TIME_MOMENT_HH_MM(""),
    /** No fixed unit: the unit is chosen from the value. */
    CUSTOM("");

    public final String symbol;

    UnitType(String symbol) {
        this.symbol = symbol;
    }
}
