package com.miberen.mapapp.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that is faded in and out; fadeDuration is the length of those animations in ms.
 */
public class FadeButton extends AppCompatButton {
    public long fadeDuration = 300L;

    public FadeButton(Context context) {
        super(context);
    }

    public FadeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
