package unnamed;

/** Firebase measurement limits (Firebase is not served here), at Firebase's defaults. */
public final class ConfigFlags {
    public static final Flag<Integer> MAX_BATCH_SIZE = new Flag<>(65536);
    public static final Flag<Integer> MAX_BATCH_COUNT = new Flag<>(1000);

    private ConfigFlags() {
    }

    public static final class Flag<T> {
        private final T value;

        Flag(T value) {
            this.value = value;
        }

        /** The value for an app id (one value for all). */
        public T get(String appId) {
            return value;
        }
    }
}
