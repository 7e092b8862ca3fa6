/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the SDK flag values (all at their defaults here).
 */
package unnamed;

import java.util.HashMap;

public final class AdsConfig {
    public static final AdsConfig INSTANCE = new AdsConfig();
    public final FlagReader flagReader = new FlagReader();

    public static final class FlagReader {
        public final HashMap<String, Object> values = new HashMap<>();

        public Object get(String flag) {
            Object v = values.get(flag);
            return v != null ? v : Boolean.FALSE;
        }
    }
}
