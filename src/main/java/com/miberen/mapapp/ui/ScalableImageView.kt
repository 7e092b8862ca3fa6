package com.miberen.mapapp.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import java.lang.ref.WeakReference

/** An image view that keeps a weak reference to the bitmap it shows. */
class ScalableImageView(context: Context) : AppCompatImageView(context) {
    var bitmapRef: WeakReference<Bitmap>? = null
}
