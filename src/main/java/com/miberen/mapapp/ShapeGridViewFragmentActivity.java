/*
 * Grid activity whose fragment is a ShapeGridViewFragment over MapShape items.
 */
package com.miberen.mapapp;

import android.os.Bundle;

import unnamed.MapShape;

/**
 * A activity layer for the a shapes grid.
 *
 */
public final class ShapeGridViewFragmentActivity extends GridFragmentActivity {

	@Override
	public GridFragmentBase<MapShape> createFragment() {
		return new ShapeGridViewFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initContentView is called before super.onCreate, the reverse of the usual order.
		initContentView();
		super.onCreate(savedInstanceState);
	}

}
