package unnamed;

import android.view.MotionEvent;

/** Told of a confirmed single tap on a map preview. */
public interface OnSingleTapConfirmedListener {
    boolean onSingleTapConfirmed(MotionEvent event);
}
