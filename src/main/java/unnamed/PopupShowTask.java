/*
 * Runs one of two deferred popup actions, chosen by mode. Mode 0 flushes the host's pending flags.
 * Any other mode shows the host's popup window and then either fades its content in or makes it
 * visible at once.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

public final class PopupShowTask implements Runnable {

    public final int mode;
    public final PopupController host;

    public PopupShowTask(PopupController host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Bit 1 maps to applyFlag(0) and bit 4096 maps to applyFlag(108), and both may
                // apply in one run; pending and pendingFlags are then cleared so the next request
                // starts empty.
                if ((host.pendingFlags & 1) != 0) {
                    host.applyFlag(0);
                }
                if ((host.pendingFlags & 4096) != 0) {
                    host.applyFlag(108);
                }
                host.pending = false;
                host.pendingFlags = 0;
                return;
            default:
                host.popupWindow.showAtLocation(host.contentView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                // A running animator is cancelled before a new one is stored, so at most one fade
                // drives the content view.
                if (host.animator != null) {
                    host.animator.cancel();
                }

                // Fading needs the animate flag and an anchor that is attached and laid out;
                // otherwise the content is shown immediately at alpha 1.
                if (host.animate && host.anchorView != null && host.anchorView.isLaidOut()) {
                    host.contentView.setAlpha(0.0f);
                    ViewAnimatorHandle animator = ViewAnimations.create(host.contentView);
                    animator.alpha(1.0f);
                    host.animator = animator;
                    animator.setListener(new ShowListener(this, 0));
                } else {
                    host.contentView.setAlpha(1.0f);
                    host.contentView.setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
