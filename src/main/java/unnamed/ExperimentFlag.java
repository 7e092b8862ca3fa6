/*
 * Describes one typed configuration flag whose value is read from JSON or SharedPreferences under
 * its key, falling back to a default or override value chosen by the global settings. Every
 * constructor path ends in the four-argument constructor, which appends the new flag to the shared
 * store's list of all flags, so AdSdkState.instance must exist before any flag is built. The type
 * code picks the reader: 0 boolean, 1 int, 2 long, 3 float, anything else string.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ExperimentFlag {
    /**
     * Type code read by both readers; it stays 0, meaning boolean, when only the four-argument
     * constructor runs.
     */
    public int type;
    public final int flagId;
    public final String key;
    public final Object defaultValue;
    public final Object overrideValue;

    public static ExperimentFlag forInts(String key, int defaultValue, int overrideValue) {
        return new ExperimentFlag(1, 1, defaultValue, overrideValue, key);
    }

    /**
     * Argument order differs from forInts: here the key comes last.
     */
    public static ExperimentFlag forLongs(long defaultValue, long overrideValue, String key) {
        return new ExperimentFlag(1, 2, defaultValue, overrideValue, key);
    }

    public static void registerExperiments() {
        // Added to the experiment list on top of the all-flags list its constructor already fills,
        // and read as a string because of type code 4.
        ExperimentFlag flag = new ExperimentFlag(1, 4, null, null, "gads:sdk_core_constants:experiment_id");
        ((ArrayList) AdSdkState.instance.flagStore.experimentFlags).add(flag);
    }

    public final Object getValue() {
        return AdSdkState.instance.settings.useOverrideValues ? overrideValue : defaultValue;
    }

    public final Object readFromJson(JSONObject json) {
        int type = this.type;
        String key = this.key;
        switch (type) {
            case 0:
                return json.optBoolean(key, ((Boolean) getValue()).booleanValue());
            case 1:
                return json.optInt(key, ((Integer) getValue()).intValue());
            case 2:
                return json.optLong(key, ((Long) getValue()).longValue());
            case 3:
                // JSON has no float reader, so the value goes through optDouble and is narrowed
                // back to float.
                return (float) json.optDouble(key, ((Float) getValue()).floatValue());
            default:
                return json.optString(key, (String) getValue());
        }
    }

    public final Object readFromPrefs(SharedPreferences prefs) {
        int type = this.type;
        String key = this.key;
        switch (type) {
            case 0:
                return prefs.getBoolean(key, ((Boolean) getValue()).booleanValue());
            case 1:
                return prefs.getInt(key, ((Integer) getValue()).intValue());
            case 2:
                return prefs.getLong(key, ((Long) getValue()).longValue());
            case 3:
                return prefs.getFloat(key, ((Float) getValue()).floatValue());
            default:
                return prefs.getString(key, (String) getValue());
        }
    }

    public ExperimentFlag(int flagId, int type, Object defaultValue, Object overrideValue, String key) {
        this(flagId, key, defaultValue, overrideValue);
        this.type = type;
    }

    public ExperimentFlag(int flagId, String key, Object defaultValue, Object overrideValue) {
        this.flagId = flagId;
        this.key = key;
        this.defaultValue = defaultValue;
        this.overrideValue = overrideValue;
        ((ArrayList) AdSdkState.instance.flagStore.allFlags).add(this);
    }

    public ExperimentFlag(String key, String defaultValue, String overrideValue) {
        this(1, key, (Object) defaultValue, (Object) overrideValue);
        this.type = 4;
    }
}
