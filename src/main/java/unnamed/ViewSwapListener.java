/*
 * Swaps views when a transition finishes. The listener re-registers itself when the transition
 * starts, and when the transition ends it removes itself, hides the target and shows the other
 * views.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

public final class ViewSwapListener implements TransitionCallback {
   public final View target;
   public final ArrayList views;

   public ViewSwapListener(View target, ArrayList views) {
      this.target = target;
      this.views = views;
   }

   /**
    * Cancelling, pausing or resuming changes no visibility, so after a cancel the target stays
    * shown and the listener stays registered.
    */
   @Override
   public void onTransitionCancel(ViewTransition transition) {
   }

   @Override
   public void onTransitionEnd(ViewTransition transition) {
      // Hides the target and shows the other views once the transition is done.
      transition.removeListener(this);
      this.target.setVisibility(View.GONE);
      ArrayList views = this.views;
      int size = views.size();
      // The size is read once before the loop, so the loop expects the list not to change while it
      // runs.
      for (int index = 0; index < size; index++) {
         ((View) views.get(index)).setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onTransitionPause() {
   }

   @Override
   public void onTransitionResume() {
   }

   @Override
   public void onTransitionStart(ViewTransition transition) {
      // Removing before adding leaves this listener registered on the transition that is starting.
      transition.removeListener(this);
      transition.addListener(this);
   }
}
