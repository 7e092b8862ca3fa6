package com.miberen.mapapp

/** Launcher actions that the start screen hands on to the map screen as "as_action". */
object ActionRegistry {

    @JvmStatic
    fun allowedActions(): Set<String> = setOf("start_trackrecord", "start_locate_me")
}
