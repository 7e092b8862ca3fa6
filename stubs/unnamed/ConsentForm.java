/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent form is no web page from a server; it loads at once and closes without a choice, so no
 * consent is obtained and no ads are requested.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;


/** The consent form of a request: loads at once; shown, it closes again without a choice. */
public final class ConsentForm {
    private final Handler main;
    public final FormRequest request;
    private final RequestLog requestLog;
    public boolean loading;

    public ConsentForm(Handler main, FormRequest request, RequestLog requestLog) {
        this.main = main;
        this.request = request;
        this.requestLog = requestLog;
    }

    public void load(FormLoadedListener onLoaded, FormErrorListener onError) {
        main.post(() -> {
            loading = false;
            onLoaded.onLoaded(this);
        });
    }

    /** Shows the form; it is closed without a choice, so [onDismissed] hears of no error and no consent follows. */
    public void show(Activity activity, ConsentFlowCallback onDismissed) {
        requestLog.timestamps.get().add(System.currentTimeMillis());
        LogTags.i("consent form shown, closed without a choice");
        main.post(() -> onDismissed.onComplete(null));
    }
}
