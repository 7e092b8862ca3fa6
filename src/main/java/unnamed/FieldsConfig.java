package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * One datafield layout: its views (slot order), the default field ids of the slots and the
 * preferences file the chosen ids are stored in.
 */
public final class FieldsConfig {
    public final String name;
    public final String prefsName;
    public final ArrayList<View> views;
    public final ArrayList<Integer> fieldIds;

    public FieldsConfig(String name, String prefsName, ArrayList<View> views, ArrayList<Integer> fieldIds) {
        this.name = name;
        this.prefsName = prefsName;
        this.views = views;
        this.fieldIds = fieldIds;
    }
}
