package com.miberen.mapapp.wizard

import com.miberen.mapapp.BaseActivity

/** Wizard for a WMS layer; the chooser only starts it. */
class AddWMSLayerFragmentActivity2 : BaseActivity()
