/*
 * Stand-in for a part of the Google Mobile Ads SDK (Play Store last-mile-delivery overlay), which is not served here:
 * the runnable that sends an event of the overlay to its host page.
 */
package unnamed;

import java.util.HashMap;

public final class EventRunnable implements Runnable {
    public final Object controller;
    public final String name;
    public final HashMap data;
    public final int kind;

    public EventRunnable(Object controller, String name, HashMap data, int kind) {
        this.controller = controller;
        this.name = name;
        this.data = data;
        this.kind = kind;
    }

    /** Without the SDK there is no page to send to: logged. */
    @Override
    public void run() {
        LogTags.log(name + " " + data);
    }
}
