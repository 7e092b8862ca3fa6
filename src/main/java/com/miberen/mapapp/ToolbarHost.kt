package com.miberen.mapapp

/** A screen whose small map's toolbar can open the waypoint list at its map position. */
interface ToolbarHost {
    fun getMapState(): MapState
}
