/*
 * Hosts any FragmentBase in a FrameLayout built in code. It makes the container with a generated
 * id if none exists, sets it as content, and puts a new fragment from createFragment into it,
 * committed at once. The id is not saved, so each creation, recreation included, uses a newly
 * generated one.
 */
package com.miberen.mapapp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity showing one list fragment, made by {@link #createFragment()}.
 */
public abstract class ListFragmentActivity extends AppCompatActivity {
    public FrameLayout contentView;
    public FragmentBase<?> fragment;

    public abstract FragmentBase<?> createFragment();

    /**
     * Makes the container of the list fragment.
     */
    public void initContentView() {
        contentView = new FrameLayout(this);
        contentView.setId(View.generateViewId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Skipped when contentView is already set, so a subclass can supply its own container
        // earlier.
        if (contentView == null) {
            initContentView();
        }
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        fragment = createFragment();
        // Runs on every onCreate, after recreation too, putting a new fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(contentView.getId(), fragment).commitNow();
    }
}
