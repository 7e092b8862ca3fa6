package unnamed;

/** OkHttp's client name used in task names. */
public final class HttpNames {
    public static final String clientName = "OkHttp";

    private HttpNames() {
    }
}
