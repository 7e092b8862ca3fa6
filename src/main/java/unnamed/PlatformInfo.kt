package unnamed

import android.os.Build

/** The device and its Android version, as shown by the system check. */
class PlatformInfo(val manufacturer: String, val model: String, val release: String, val sdk: Int) {

    override fun toString(): String = "$manufacturer $model, Android $release (API $sdk)"

    companion object {
        @JvmStatic
        val current: PlatformInfo
            get() = PlatformInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT)
    }
}
