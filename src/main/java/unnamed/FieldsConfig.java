package unnamed;

import android.view.View;

import java.util.ArrayList;

/**
 * Layout of a datafield strip for one map mode: its name, the preferences file that keeps the
 * chosen fields (key tm_fields), the default field ids and the slot views.
 */
public final class FieldsConfig {
    public final String name;
    public final String prefsName;
    public final ArrayList<Integer> fieldIds;
    public final ArrayList<View> views;

    public FieldsConfig(String name, String prefsName, ArrayList<Integer> fieldIds, ArrayList<View> views) {
        this.name = name;
        this.prefsName = prefsName;
        this.fieldIds = fieldIds;
        this.views = views;
    }
}
