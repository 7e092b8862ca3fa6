/*
 * Hosts one GridFragmentBase in a FrameLayout built in code. onCreate makes the container if none
 * exists and restores its saved id. It then calls super, sets the container as content, and
 * replaces whatever the container holds with a new fragment from createFragment, committed at
 * once. The container id is saved in onSaveInstanceState, so recreation reuses the same id.
 */
package com.miberen.mapapp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity showing one grid fragment, made by {@link #createFragment()}.
 */
public abstract class GridFragmentActivity extends AppCompatActivity {
    public FrameLayout contentView;
    public GridFragmentBase<?> fragment;

    private static final String STATE_CONTENT_VIEW_ID = "gridFragmentActivity.contentViewId";

    public abstract GridFragmentBase<?> createFragment();

    /**
     * Makes the container of the grid fragment.
     */
    public void initContentView() {
        contentView = new FrameLayout(this);
        contentView.setId(View.generateViewId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (contentView == null) {
            initContentView();
        }
        // The saved id is set before super.onCreate, which restores the saved fragments with their
        // old container id, so that id still names this container.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CONTENT_VIEW_ID)) {
            contentView.setId(savedInstanceState.getInt(STATE_CONTENT_VIEW_ID));
        }
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        fragment = createFragment();
        // Runs on every creation, so a restored fragment is replaced by a new one; commitNow
        // applies the transaction before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(contentView.getId(), fragment).commitNow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id only when the container was made.
        if (contentView != null) {
            outState.putInt(STATE_CONTENT_VIEW_ID, contentView.getId());
        }
    }
}
