/*
 * Hosts a CachedMapDetailsFragment as the whole content view and passes it this activity's intent
 * extras as its arguments.
 */
package com.miberen.mapapp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * A simple activity, which takes an intent-extra.
 *
 */
public final class CachedMapDetailsFragmentActivity extends BaseActivity {

	public CachedMapDetailsFragmentActivity() {
		super();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only on a fresh start: after recreation the fragment manager restores the earlier
		// fragment, and replacing it would discard that restored fragment's state.
		if (savedInstanceState == null) {
			FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
			Fragment fragment = new CachedMapDetailsFragment();
			fragment.setArguments(getIntent().getExtras());
			fts.replace(android.R.id.content, fragment).commit();
		}
	}
}
