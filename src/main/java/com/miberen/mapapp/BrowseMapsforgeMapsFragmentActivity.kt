package com.miberen.mapapp

/** Screen to download mapsforge maps; the chooser only starts it (no download server here). */
class BrowseMapsforgeMapsFragmentActivity : BaseActivity()
