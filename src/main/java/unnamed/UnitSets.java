package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The length units of a unit system (1 metric, 2 imperial, 3 nautical), as UnitFormatter2 formats
 * them.
 */
public final class UnitSets {
    private UnitSets() {
    }

    public static List<UnitType> forSystem(int system) {
        switch (system) {
            case 2:
                return Arrays.asList(UnitType.FOOT, UnitType.YARD, UnitType.MILE);
            case 3:
                return Arrays.asList(UnitType.NAUTICAL_MILE);
            default:
                return Arrays.asList(UnitType.M, UnitType.KM);
        }
    }

    /**
     * @return the unit system a length or area unit belongs to: 2 imperial, 3 nautical, else 1.
     */
    public static int systemOf(UnitType type) {
        switch (type) {
            case FOOT:
            case YARD:
            case MILE:
            case AREA_SQUAREFOOT:
            case AREA_ACRE:
            case AREA_SQUAREMILE:
                return 2;
            case NAUTICAL_MILE:
                return 3;
            default:
                return 1;
        }
    }
}
