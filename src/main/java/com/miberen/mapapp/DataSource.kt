package com.miberen.mapapp

/**
 * A source the data of a layer comes from.
 */
open class DataSource {

    /**
     * A source described by the layer's provider config.
     */
    class DataSourceParams(val config: TiledMapLayer.ProviderConfig) : DataSource()
}
