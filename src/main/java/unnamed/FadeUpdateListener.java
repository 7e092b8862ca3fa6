/*
 * On each animation frame, passes the fixed pair of views and the animator's current fraction to
 * the owner's applyFade.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final FadeHelper owner;
   public final View from;
   public final View to;

   public FadeUpdateListener(FadeHelper owner, View from, View to) {
      this.owner = owner;
      this.from = from;
      this.to = to;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      View to = this.to;
      // This is the fraction after interpolation, so the fade follows the animator's easing and
      // not elapsed time.
      float fraction = animator.getAnimatedFraction();
      this.owner.applyFade(this.from, to, fraction);
   }
}
