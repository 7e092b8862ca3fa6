package com.miberen.mapapp.wizard

import com.miberen.mapapp.BaseActivity

/** Wizard for a z/x/y tile-server layer; the chooser only starts it. */
class AddTiledOnlineLayerFragmentActivity2 : BaseActivity()
