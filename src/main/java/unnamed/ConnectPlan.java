package unnamed;

import okhttp3.Connection;

/** One connection attempt of OkHttp 5's fast fallback (no public equivalent in okhttp 3). */
public interface ConnectPlan {
    boolean isReady();

    /** Connects the socket; runs on a background task. */
    ConnectOutcome connectTcp();

    ConnectOutcome finishConnect();

    Connection handleSuccess();

    void cancel();

    /** A fresh plan for the same route, or null. */
    ConnectPlan retry();
}
