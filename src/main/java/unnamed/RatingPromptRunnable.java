package unnamed;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * Asks for a rating of the app through Play's in-app review (kind 18); without a store it does
 * nothing.
 */
public final class RatingPromptRunnable implements Runnable {
    public final Activity activity;
    public final int kind;

    public RatingPromptRunnable(Activity activity, int kind, byte unused) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !activity.isFinishing()) {
                manager.launchReviewFlow(activity, task.getResult());
            }
        });
    }
}
