package com.miberen.mapapp.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.miberen.mallorca.R;

import unnamed.ZoomSize;

/**
 * Compass button of the map: the needle turns against the map heading; in north-up mode it is
 * shown selected. Its size follows the zoom controls.
 */
public class NorthUpButton extends AppCompatImageButton {
    private boolean northUpMode;

    public NorthUpButton(Context context) {
        this(context, null);
    }

    public NorthUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_north_up);
    }

    public void setHeading(float heading) {
        setRotation(-heading);
    }

    public void setNorthUpMode(boolean northUp) {
        northUpMode = northUp;
        setSelected(northUp);
    }

    public boolean isNorthUpMode() {
        return northUpMode;
    }

    public void setSize(ZoomSize size) {
        int px = getResources().getDimensionPixelSize(size == ZoomSize.Large ? R.dimen.dip72 : R.dimen.dip64);
        setMinimumWidth(px);
        setMinimumHeight(px);
        requestLayout();
    }
}
