/*
 * Stand-in for the Google User Messaging Platform (consent SDK), which is not served here: its
 * consent request never reaches a server, so no consent is obtained and no ads are requested.
 */
package unnamed;

import android.app.Activity;

/**
 * The consent information update, run on the consent executor. With no consent server it always
 * fails: the failure callback runs on the main thread.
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
        activity.runOnUiThread(onFailure);
    }
}
