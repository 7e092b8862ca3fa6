package com.miberen.mapapp

import android.os.Bundle

/**
 * Further values of a layer's config, beyond [TiledMapLayer.InitConfig].
 */
class LayerExtras(val values: Bundle)
