/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent request never reaches a server, so no consent is obtained and no ads are requested.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

/** Times of the consent requests made. */
public final class RequestLog {
    public final AtomicReference<Queue<Long>> timestamps = new AtomicReference<Queue<Long>>(new ArrayDeque<Long>());
}
