/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent request never reaches a server, so no consent is obtained and no ads are requested.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The consent SDK's services of the app: its background executor and its consent information. */
public final class AppServices {
    private static AppServices instance;

    public final Executor executor = Executors.newSingleThreadExecutor();
    public final ServiceProvider serviceFactory = new ServiceProvider(this);

    private AppServices() {
    }

    public static synchronized AppServices of(Context context) {
        if (instance == null) {
            instance = new AppServices();
        }
        return instance;
    }
}
