/*
 * Fades a hidden view in with the app's fade_in animation when run; the kind is stored but run
 * does not read it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.miberen.mallorca.R;

/**
 * Fades a view in (kind 19); run on the UI thread.
 */
public final class ShowViewRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final View view;

    public ShowViewRunnable(int kind, Context context, View view) {
        this.kind = kind;
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        // The guard makes repeated runs harmless: an already visible view keeps its state and no
        // new fade starts.
        if (view.getVisibility() != View.VISIBLE) {
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
            view.setVisibility(View.VISIBLE);
        }
    }
}
