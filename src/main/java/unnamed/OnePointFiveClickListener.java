/*
 * One-shot click listener for a single view that is held weakly. The click only counts when it
 * comes from that view and both messageId and clickStartTime were set beforehand. It then reports
 * the id, the milliseconds since the start time and the message type through the callback. After
 * any click from the tracked view, the id and start time are cleared and the listener detaches
 * itself, leaving the view unclickable.
 */
package unnamed;

import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class OnePointFiveClickListener implements View.OnClickListener {
    /**
     * Held weakly so the listener does not keep the view alive; clicks from any other view are
     * ignored without resetting state.
     */
    public WeakReference clickedView;

    /**
     * Start time in System.currentTimeMillis units; must be set together with messageId for a
     * report to be sent.
     */
    public Long clickStartTime;

    public String messageId;

    public SessionInfo sessionInfo;

    public EventData eventData;

    public final TimeProvider tracker;

    public final ClickEventReporter callback;

    public OnePointFiveClickListener(ClickEventReporter callback, TimeProvider tracker) {
        this.callback = callback;
        this.tracker = tracker;
    }

    @Override
    public final void onClick(View v) {
        Reference weakReference = this.clickedView;
        if (weakReference == null) return;
        if (weakReference.get() != v) return;
        // When either value is missing, no report is sent, but the state is still reset below.
        if (this.messageId != null && this.clickStartTime != null) {
            HashMap map = new HashMap<>();
            String string = this.messageId;
            String string2 = "id";
            map.put(string2, string);
            Long clickLong = this.clickStartTime;
            // Elapsed milliseconds, for example a start of 1000 and a current time of 3500 give
            // "2500".
            long l = System.currentTimeMillis() - clickLong.longValue();
            String string3 = String.valueOf(l);
            map.put("time_interval", string3);
            String string4 = "messageType";
            String string5 = "onePointFiveClick";
            map.put(string4, string5);
            this.callback.report(map);
        }
        this.messageId = null;
        this.clickStartTime = null;
        Reference clickedView = this.clickedView;
        if (clickedView != null) {
            View view = (View) clickedView.get();
            // If the view has already been collected, clickedView is left set; the next click
            // cannot match it, because get() returns null.
            if (view != null) {
                view.setClickable(false);
                view.setOnClickListener(null);
                this.clickedView = null;
            }
        }
    }
}
