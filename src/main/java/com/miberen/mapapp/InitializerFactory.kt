package com.miberen.mapapp

import android.content.Context

/** Hands out the app's specifics, which the application sets when it starts. */
object InitializerFactory {

    lateinit var specifics: FreemiumMapAppSpecifics5

    @JvmStatic
    operator fun get(context: Context): FreemiumMapAppSpecifics5 = specifics

    @JvmStatic
    fun getSpecifics(context: Context?): FreemiumMapAppSpecifics5 = specifics

    /** Initialises the core (a screen opened without the start screen, e.g. from a shortcut). */
    @JvmStatic
    fun initialize(context: Context) = specifics.initCore()
}
