/*
 * Builds two image buttons in a vertical layout and forwards their clicks and long clicks to one
 * ZoomClickListener. Without a listener, clicks do nothing and long clicks are not consumed. The
 * owner drives the rest: it enables or disables each button, stores the zoom level, which also
 * becomes the content description, and picks the button size.
 */
package com.miberen.mapapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.miberen.mallorca.R;

import unnamed.ZoomSize;

/**
 * The map's zoom buttons, zoom in above zoom out. Clicks and long clicks go to the
 * ZoomClickListener; the buttons are disabled at the ends of the zoom range.
 */
public class SMZoomControls extends LinearLayout {
    private final ImageButton zoomIn;
    private final ImageButton zoomOut;
    private ZoomSize size = ZoomSize.Normal;
    /**
     * Only stored; setting it updates the content description but not whether the buttons are
     * enabled.
     */
    private int zoomLevel;
    private ZoomClickListener listener;

    public interface ZoomClickListener {
        void onZoomInClick();

        void onZoomInLongClick();

        void onZoomOutClick();

        /**
         * Returns whether the long click is consumed; the zoom-in long click is always consumed
         * whenever a listener is set.
         */
        boolean onZoomOutLongClick();
    }

    public SMZoomControls(Context context) {
        this(context, null);
    }

    public SMZoomControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        zoomIn = new ImageButton(context);
        zoomIn.setImageResource(R.drawable.ic_zoom_in);
        zoomOut = new ImageButton(context);
        zoomOut.setImageResource(R.drawable.ic_zoom_out);
        addView(zoomIn);
        addView(zoomOut);
        zoomIn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onZoomInClick();
            }
        });
        zoomIn.setOnLongClickListener(v -> {
            if (listener == null) {
                return false;
            }
            listener.onZoomInLongClick();
            // Consuming the long click keeps a normal click from following it.
            return true;
        });
        zoomOut.setOnClickListener(v -> {
            if (listener != null) {
                listener.onZoomOutClick();
            }
        });
        // A null listener short-circuits to false; otherwise the listener decides whether the long
        // click is consumed.
        zoomOut.setOnLongClickListener(v -> listener != null && listener.onZoomOutLongClick());
        // Applies the normal size during construction, so both buttons start with a minimum size.
        setSize(ZoomSize.Normal);
    }

    public void setOnZoomClickListener(ZoomClickListener listener) {
        this.listener = listener;
    }

    public void setIsZoomInEnabled(boolean enabled) {
        zoomIn.setEnabled(enabled);
    }

    public void setIsZoomOutEnabled(boolean enabled) {
        zoomOut.setEnabled(enabled);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        // The level is exposed as text for accessibility services.
        setContentDescription(String.valueOf(zoomLevel));
    }

    public ZoomSize getSize() {
        return size;
    }

    public void setSize(ZoomSize size) {
        this.size = size;
        // Large maps to the 72 dimension, and every other size maps to the 64 dimension.
        int px = getResources().getDimensionPixelSize(size == ZoomSize.Large ? R.dimen.dip72 : R.dimen.dip64);
        zoomIn.setMinimumWidth(px);
        zoomIn.setMinimumHeight(px);
        zoomOut.setMinimumWidth(px);
        zoomOut.setMinimumHeight(px);
        // Minimum sizes only take effect when the view is measured, so a new layout pass is
        // requested.
        requestLayout();
    }
}
