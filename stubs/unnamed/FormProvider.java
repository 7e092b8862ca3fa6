/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

import android.os.Handler;

import java.util.function.Supplier;

/** Makes the consent form of a request (kind 7). */
public final class FormProvider implements Supplier<Object> {
    private final CachedProvider main;
    private final ValueProvider request;
    private final CachedProvider requestLog;
    public final int kind;

    public FormProvider(ValueProvider context, CachedProvider main, CachedProvider page, CachedProvider background,
            ValueProvider request, LinkedProvider linked, CachedProvider requestLog, int kind) {
        this.main = main;
        this.request = request;
        this.requestLog = requestLog;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new ConsentForm((Handler) main.get(), (FormRequest) request.get(), (RequestLog) requestLog.get());
    }
}
