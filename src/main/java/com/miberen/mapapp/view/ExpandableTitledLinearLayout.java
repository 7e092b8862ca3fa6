/*
 * Makes a vertical LinearLayout collapsible: its first child toggles the section, and every later
 * child is shown or hidden together. The section starts collapsed, the state is applied once the
 * children are inflated, and each real change is reported to the listener with the new value.
 */
package com.miberen.mapapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A vertical section whose first child is its title: a tap on the title shows or hides the other
 * children.
 */
public class ExpandableTitledLinearLayout extends LinearLayout {
    private boolean expanded;
    private Function1<Boolean, Unit> listener;

    public ExpandableTitledLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableTitledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only a child present at inflation is wired as the toggle; a tap on it flips the
            // current state.
            getChildAt(0).setOnClickListener(v -> setExpanded(!expanded));
        }
        // Applies the starting collapsed state, so the content children start hidden even when the
        // layout marks them visible.
        applyState();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Setting the current state again is ignored, so the listener hears only real changes.
        if (this.expanded == expanded) return;
        this.expanded = expanded;
        applyState();
        if (listener != null) listener.invoke(expanded);
    }

    public void setExpandedStateChangedListener(Function1<Boolean, Unit> listener) {
        this.listener = listener;
    }

    private void applyState() {
        // Starts at index 1 so the title stays visible.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
