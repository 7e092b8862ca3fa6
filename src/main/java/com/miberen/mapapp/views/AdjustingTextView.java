package com.miberen.mapapp.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** A one-or-two-line value text that shrinks its text size to fit its width. */
public class AdjustingTextView extends TextView {

    public AdjustingTextView(Context context) {
        super(context);
        setAutoSizeTextTypeUniformWithConfiguration(8, 48, 1, TypedValue.COMPLEX_UNIT_SP);
    }
}
