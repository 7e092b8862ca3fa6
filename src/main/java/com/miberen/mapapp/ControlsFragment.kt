package com.miberen.mapapp

import androidx.fragment.app.Fragment

/**
 * The place for the controls of a small map shown at the stored position (TileMapFragment
 * without a config); it shows none.
 */
class ControlsFragment : Fragment()
