package com.miberen.mapapp

import android.os.Parcel
import android.os.Parcelable
import unnamed.GeoPoint

/** The position a map view shows: its centre and zoom level. */
class MapState(val center: GeoPoint, val zoom: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        center.writeToParcel(dest, flags)
        dest.writeInt(zoom)
    }

    companion object CREATOR : Parcelable.Creator<MapState> {
        /** The position the map view shows now. */
        fun createFrom(mapView: ScreenTileMapView2) = MapState(mapView.fillCenter(null), mapView.getZoomLevel())

        override fun createFromParcel(src: Parcel) = MapState(GeoPoint.CREATOR.createFromParcel(src), src.readInt())

        override fun newArray(size: Int) = arrayOfNulls<MapState>(size)
    }
}
