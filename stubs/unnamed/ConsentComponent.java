/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The consent SDK's parts of the app, one set per process. */
public final class ConsentComponent {
    private static ConsentComponent instance;

    public final ValueProvider contextFactory;
    public final CachedProvider consentStatusProvider;
    public final CachedProvider requestLogProvider;
    public final CachedProvider formLoaderProvider;
    public final CachedProvider threadProvider;
    public final CachedProvider backgroundProvider;
    public final CachedProvider mainProvider;
    public final WebViewConfig webViewConfig = new WebViewConfig();

    private ConsentComponent(Context context) {
        AppServices services = AppServices.of(context);
        FreemiumProvider consentInformation = (FreemiumProvider) services.serviceFactory.createSharedCache();
        contextFactory = new ValueProvider(context);
        consentStatusProvider = CachedProvider.of(new ValueProvider(consentInformation));
        requestLogProvider = CachedProvider.of(new ValueProvider(consentInformation.requestLog));
        formLoaderProvider = CachedProvider.of(new ValueProvider(new FormLoader(new ValueProvider(this))));
        threadProvider = CachedProvider.of(new ValueProvider(services.executor));
        backgroundProvider = threadProvider;
        mainProvider = CachedProvider.of(new ValueProvider(new Handler(Looper.getMainLooper())));
    }

    public static synchronized ConsentComponent from(Context context) {
        if (instance == null) {
            instance = new ConsentComponent(context.getApplicationContext());
        }
        return instance;
    }
}
