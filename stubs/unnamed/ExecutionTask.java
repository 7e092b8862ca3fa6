/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: no
 * consent server is asked; the update always finds a consent form to show, which closes without a
 * choice, so no consent is obtained and no ads are requested.
 */
package unnamed;

import android.app.Activity;

/**
 * The consent information update, run on the consent executor: it succeeds with a consent form to
 * show (no consent is given yet); the success callback runs on the main thread.
 */
public final class ExecutionTask implements Runnable {
    public final AppServices services;
    public final Activity activity;
    public final ProgressCounter params;
    public final Runnable onSuccess;
    public final Runnable onFailure;
    public final int kind;
    public final boolean flag;

    public ExecutionTask(AppServices services, Activity activity, ProgressCounter params, Runnable onSuccess, Runnable onFailure, int kind, boolean flag) {
        this.services = services;
        this.activity = activity;
        this.params = params;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        ((FormLoader) ConsentComponent.from(activity).formLoaderProvider.get()).pendingRequest.set(new FormRequest());
        activity.runOnUiThread(onSuccess);
    }
}
