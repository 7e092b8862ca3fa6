package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A WGS84 point in degrees; altitude in metres, NaN when unknown.
 */
class GeoPoint @JvmOverloads constructor(
    @JvmField var latitude: Double = 0.0,
    @JvmField var longitude: Double = 0.0,
    @JvmField var altitude: Double = Double.NaN,
) : Parcelable {

    fun setCoords(lat: Double, lon: Double): GeoPoint {
        latitude = lat
        longitude = lon
        return this
    }

    fun setFrom(other: GeoPoint): GeoPoint {
        latitude = other.latitude
        longitude = other.longitude
        altitude = other.altitude
        return this
    }

    /** Rounds latitude and longitude to six decimals (the microdegrees the app stores). */
    fun roundCoordinates(): GeoPoint {
        latitude = Math.round(latitude * 1E6) / 1E6
        longitude = Math.round(longitude * 1E6) / 1E6
        return this
    }

    /** Brings the longitude into -180..180 and the latitude into -90..90. */
    fun normalize(): GeoPoint {
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0
        latitude = latitude.coerceIn(-90.0, 90.0)
        return this
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeDouble(altitude)
    }

    /** Values attached to the point, e.g. a route point's "label" (RouteDatabase); not parcelled. */
    @JvmField
    var extras: HashMap<String, Any>? = null

    fun putExtra(key: String, value: Any) {
        (extras ?: HashMap<String, Any>().also { extras = it })[key] = value
    }

    fun getExtra(key: String): Any? = extras?.get(key)

    /** Callers reach the E6 conversion as GeoPoint.converter.toDegrees or GeoPoint.toDegrees. */
    companion object converter {
        /** Microdegrees (as stored in preferences) to degrees. */
        @JvmStatic
        fun toDegrees(e6: Int): Double = e6 / 1E6

        @JvmField
        val CREATOR = object : Parcelable.Creator<GeoPoint> {
            override fun createFromParcel(src: Parcel) = GeoPoint(src.readDouble(), src.readDouble(), src.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<GeoPoint>(size)
        }
    }
}
