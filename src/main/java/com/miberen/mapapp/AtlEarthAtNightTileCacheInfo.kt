package com.miberen.mapapp

import com.miberen.mallorca.R
import unnamed.DelimitedKeyFormat

/**
 * NASA's "Black Marble" earth at night, from the GIBS WMTS service (tiles addressed z/y/x).
 */
class AtlEarthAtNightTileCacheInfo : AtlTileCacheInfo("earthAtNight", R.string.layername_earth_at_night, "earth_at_night", ".png", 0, 8,
        DelimitedKeyFormat(3, "https://gibs.earthdata.nasa.gov/wmts/epsg3857/best/VIIRS_Black_Marble/default/2016-01-01/GoogleMapsCompatible_Level8/", ".png"),
        R.string.anno_nasa)
