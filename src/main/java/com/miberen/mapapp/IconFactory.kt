package com.miberen.mapapp

import com.miberen.mallorca.R

/** Icons of the toolbar items of a small map by kind (0 waypoints). */
object IconFactory {

    @JvmStatic
    fun iconFor(kind: Int): Int = when (kind) {
        0 -> R.drawable.jk_nav_waypoints_vector_daynight
        else -> R.drawable.jk_nav_manage_layers_vector_daynight
    }
}
