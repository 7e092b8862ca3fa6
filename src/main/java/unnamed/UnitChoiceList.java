package unnamed;

import java.util.ArrayList;

/**
 * The entries of a units dialog: each unit with the label it is shown under.
 */
public final class UnitChoiceList {
    public final ArrayList<String> labels = new ArrayList<>();
    public final ArrayList<UnitType> units = new ArrayList<>();
}
