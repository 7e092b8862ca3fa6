package unnamed;

/**
 * A client of {@link CacheMapController}: told when the task service is connected.
 */
public interface CacheMapListener {
    void onControllerConnected();
}
