package com.miberen.mapapp

import android.annotation.SuppressLint
import android.content.Context

/**
 * Texts of the app by key (a location provider, a routing type, an address part): the string
 * resource of that name, or the key itself when the app has none.
 */
object CM {
    @SuppressLint("StaticFieldLeak")
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getString(key: String?): String {
        if (key == null) return ""
        val ctx = context ?: return key
        @SuppressLint("DiscouragedApi")
        val id = ctx.resources.getIdentifier(key, "string", ctx.packageName)
        return if (id != 0) ctx.getString(id) else key
    }
}
