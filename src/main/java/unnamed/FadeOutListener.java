package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a fade-out (kind 1): when the animation is over the view is GONE and its
 * "inFadeOut" tag is cleared.
 */
public final class FadeOutListener implements Animation.AnimationListener {
    public final View view;
    public final int kind;

    public FadeOutListener(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        view.setTag(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
