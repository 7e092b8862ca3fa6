/*
 * Two stacked SeekBars choose a low and a high whole value from min to max, with each bar's
 * progress being the value minus min. The layout listens to both bars and pushes the other bar
 * along when one crosses it, so low stays at or below high. It reports each change to its Listener
 * as an absolute value.
 */
package com.miberen.mapapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A range of whole values (e.g. zoom levels) chosen with two bars: the low and the high value;
 * the low value never passes the high one.
 */
public class SegmentsSeekbar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface Listener {
        void onSeekLowChanged(int value);

        void onSeekHighChanged(int value);
    }

    private final SeekBar lowBar;
    private final SeekBar highBar;
    /**
     * The offset added to progress to get a value; for example, with min 5, a progress of 3 means
     * 8.
     */
    private int min;
    private Listener listener;

    public SegmentsSeekbar(Context context) {
        this(context, null);
    }

    public SegmentsSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        lowBar = new SeekBar(context);
        highBar = new SeekBar(context);
        addView(lowBar);
        addView(highBar);
        lowBar.setOnSeekBarChangeListener(this);
        highBar.setOnSeekBarChangeListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Sets the range of values and the chosen low and high values. */
    public void setRange(int min, int max, int low, int high) {
        this.min = min;
        // Both bars span max minus min steps; with min 5 and max 18, they run from 0 to 13.
        lowBar.setMax(max - min);
        highBar.setMax(max - min);
        // Each setProgress that changes a bar runs onProgressChanged, so the listener hears these
        // values too, and the other bar may be pushed along on the way.
        highBar.setProgress(high - min);
        lowBar.setProgress(low - min);
    }

    public int getValueLow() {
        return min + lowBar.getProgress();
    }

    public int getValueHigh() {
        return min + highBar.getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (bar == lowBar) {
            // Moving low past high carries high with it. That setProgress runs this method again
            // for the high bar, which leaves low alone because low is no longer larger.
            if (progress > highBar.getProgress()) {
                highBar.setProgress(progress);
            }
            if (listener != null) {
                // Reports min plus progress, whether the change came from the user or from code.
                listener.onSeekLowChanged(min + progress);
            }
        } else {
            // Moving high below low carries low down with it.
            if (progress < lowBar.getProgress()) {
                lowBar.setProgress(progress);
            }
            if (listener != null) {
                listener.onSeekHighChanged(min + progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
