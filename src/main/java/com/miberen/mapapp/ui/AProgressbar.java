package com.miberen.mapapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The small progress indicator of the map screen (R.id.pgr_bar).
 */
public class AProgressbar extends ProgressBar {

    public AProgressbar(Context context) {
        super(context);
    }

    public AProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
