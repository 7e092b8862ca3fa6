package com.miberen.mapapp

import androidx.appcompat.app.AppCompatActivity

/** A screen that calculates a route on request (its fragment does the work). */
abstract class BaseMapActivity : AppCompatActivity() {
    abstract fun calculateRoute()
}
