package com.miberen.mapapp.wizard

import com.miberen.mapapp.BaseActivity

/** Wizard for a WMTS layer; the chooser only starts it. */
class JPCAddWMTSLayerWizardActivity : BaseActivity()
