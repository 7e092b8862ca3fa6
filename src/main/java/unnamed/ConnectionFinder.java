package unnamed;

import okhttp3.Connection;

/** OkHttp 5's exchange finder (no public equivalent in okhttp 3): finds a connection for a call. */
public interface ConnectionFinder {
    ConnectPlanner getConnection();

    Connection find();
}
