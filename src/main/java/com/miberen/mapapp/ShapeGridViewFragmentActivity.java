package com.miberen.mapapp;

import android.os.Bundle;

/**
 * A activity layer for the a shapes grid.
 *
 */
public final class ShapeGridViewFragmentActivity extends GridFragmentActivity {

	@Override
	public GridFragmentBase<Shape> createFragment() {
		return new ShapeGridViewFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initContentView runs before super.onCreate; keep this order when changing either call.
		initContentView();
		super.onCreate(savedInstanceState);
	}

}
