/*
 * Builds a vertical layout with a label on top and, below it, a row holding a seek bar and a value
 * label. Seek bar positions are passed to the current ValueMapper, which supplies the range, the
 * start position and the text for each position. Every change the bar reports goes to the mapper,
 * then the value label is refreshed, and then the mapper's listener is told whether the user made
 * the change.
 */
package com.miberen.mapapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.ValueMapper;

/**
 * A labelled seek bar whose positions a ValueMapper turns into values: the label above the bar, the
 * current value's label at its end.
 */
public class WideSeekbar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final TextView labelView;
    private final SeekBar seekBar;
    private final TextView valueView;
    private ValueMapper valueMapper;

    public WideSeekbar(Context context) {
        this(context, null);
    }

    public WideSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        seekBar = new SeekBar(context);
        valueView = new TextView(context);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A zero width with weight 1 lets the seek bar take all of the row's width that the value
        // label leaves over.
        row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        row.addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void setLabel(CharSequence label) {
        labelView.setText(label);
    }

    public ValueMapper getValueMapper() {
        return valueMapper;
    }

    /**
     * Sets the range and position from the mapper's current value.
     */
    public void setValueMapper(ValueMapper mapper) {
        // The field is cleared first because a lower max can clamp the progress and report a
        // change; with no mapper set, onProgressChanged returns early, so neither the old mapper
        // nor the new one takes that clamped position.
        valueMapper = null;
        seekBar.setMax(mapper.getMax());
        valueMapper = mapper;
        // If the position is unchanged, SeekBar reports nothing, so the label is set on the next
        // line as well.
        seekBar.setProgress(mapper.getProgress());
        valueView.setText(mapper.getLabel());
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // A null mapper means no mapper has been set yet, or setValueMapper is part-way through;
        // in both cases the change is ignored.
        ValueMapper mapper = valueMapper;
        if (mapper == null) {
            return;
        }
        mapper.setProgress(progress);
        valueView.setText(mapper.getLabel());
        if (mapper.listener != null) {
            // fromUser is false when setValueMapper caused the change and true for a drag.
            mapper.listener.onValueChanged(mapper, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
