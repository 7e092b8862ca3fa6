/*
 * Builds its whole screen in code: a spinner picks lat/lon, UTM or MGRS, a ViewFlipper shows that
 * format's fields, and below them sit the hidden result rows with the save button and a map
 * preview fragment. parse() packs the chosen fields into a CoordinateInput and hands it to
 * coordinateInputParse in the lifecycle scope. parseCoordinates and fromUtm turn text into a
 * ParsedPoint, giving null for unreadable input. save() stores parsedPoint as a waypoint in the
 * folder of the "folderId" extra, named after the point or with the next free default name, and
 * closes the screen.
 */
package com.miberen.mapapp

import android.content.res.Configuration
import android.graphics.Bitmap
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.miberen.mallorca.R
import kotlinx.coroutines.launch
import unnamed.CoordinateFormatter
import unnamed.CoordinateInput
import unnamed.GeoPoint
import unnamed.IndexedCallback
import unnamed.InputFormat
import unnamed.LocationUtils
import unnamed.LookupErrorHandler
import unnamed.ParsedPoint
import unnamed.PointCallback
import unnamed.ServerRepository
import unnamed.UtmConverter
import unnamed.UtmResult
import unnamed.Waypoint
import unnamed.WaypointStore
import unnamed.coordinateInputParse

/**
 * Adds a waypoint at typed coordinates (lat/lon, UTM or MGRS) into the folder of the "folderId"
 * extra (-1 top level): parse shows the point (name, coordinates, distance, map), save stores it.
 */
class AddWaypointFromCoordinatesActivity : AppCompatActivity() {
    /**
     * The spinner position indexes formats, the ViewFlipper's children and the entry labels alike,
     * so all three must keep the same order.
     */
    lateinit var formatSpinner: Spinner
    lateinit var inputViewFlipper: ViewFlipper
    lateinit var etLat: EditText
    lateinit var etLon: EditText
    lateinit var utmZoneET: EditText
    lateinit var utmEastingET: EditText
    lateinit var utmNorthingET: EditText
    lateinit var mgrsET: EditText
    lateinit var parseButton: Button
    lateinit var resultContainer: LinearLayout
    lateinit var nameTV: TextView
    lateinit var coordTV: TextView
    lateinit var distTV: TextView
    var previewImageView: ImageView? = null
    lateinit var mapPreviewFragment: TileMapPreviewFragment
    /**
     * The point save() stores; null means nothing to save, and resetResult() sets it back to null.
     */
    var parsedPoint: ParsedPoint? = null
    var coordFormatType = 0
    var coordFormatVariant = 0
    var currentLocation: Location? = null
    var resolvePlaceName = true
    var resolvePointInfo = false

    /** Input formats of the spinner's entries. */
    private val formats = arrayOf(InputFormat.LATLON, InputFormat.UTM, InputFormat.MGRS)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_waypoint)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        formatSpinner = Spinner(this)
        formatSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayOf("Lat/Lon", "UTM", "MGRS"))
        inputViewFlipper = ViewFlipper(this)
        etLat = EditText(this)
        etLon = EditText(this)
        utmZoneET = EditText(this)
        utmEastingET = EditText(this)
        utmNorthingET = EditText(this)
        mgrsET = EditText(this)
        // Children go in spinner order, 0 lat/lon, 1 UTM zone, easting and northing, 2 MGRS, so
        // displayedChild can take the selected position as it is.
        inputViewFlipper.addView(column(etLat, etLon))
        inputViewFlipper.addView(column(utmZoneET, utmEastingET, utmNorthingET))
        inputViewFlipper.addView(column(mgrsET))
        formatSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                inputViewFlipper.displayedChild = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        parseButton = Button(this)
        parseButton.setText(R.string.show_on_map)
        parseButton.setOnClickListener { parse() }
        nameTV = TextView(this)
        coordTV = TextView(this)
        distTV = TextView(this)
        // The distance row and the whole result block start hidden.
        distTV.visibility = View.GONE
        val save = Button(this)
        save.setText(android.R.string.ok)
        save.setOnClickListener { save() }
        resultContainer = column(nameTV, coordTV, distTV, save)
        resultContainer.visibility = View.GONE
        val mapContainer = LinearLayout(this)
        mapContainer.id = View.generateViewId()
        layout.addView(formatSpinner)
        layout.addView(inputViewFlipper)
        layout.addView(parseButton)
        layout.addView(resultContainer)
        // Height 0 with weight 1 gives the map all the space left below the controls.
        layout.addView(mapContainer, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        setContentView(layout)
        mapPreviewFragment = TileMapPreviewFragment()
        mapPreviewFragment.config = TileMapPreviewFragment.createConfig(this, 0.0, 0.0, 14)
        // commitNow attaches the preview fragment before onCreate returns, not on a later frame.
        supportFragmentManager.beginTransaction().replace(mapContainer.id, mapPreviewFragment).commitNow()
        currentLocation = LocationUtils.getLastKnownLocation(this)
    }

    private fun column(vararg views: View): LinearLayout {
        val l = LinearLayout(this)
        l.orientation = LinearLayout.VERTICAL
        for (v in views) l.addView(v)
        return l
    }

    /** Parses the entered coordinates of the chosen format. */
    fun parse() {
        // Disabled here; parse() itself does not enable it again.
        parseButton.isEnabled = false
        // The spinner position picks the format, and each format reads only its own fields,
        // untrimmed.
        val input = when (formats[formatSpinner.selectedItemPosition]) {
            InputFormat.UTM -> CoordinateInput(InputFormat.UTM, utmZoneET.text.toString(), utmEastingET.text.toString(), utmNorthingET.text.toString())
            InputFormat.MGRS -> CoordinateInput(InputFormat.MGRS, mgrsET.text.toString())
            else -> CoordinateInput(InputFormat.LATLON, etLat.text.toString(), etLon.text.toString())
        }
        lifecycleScope.launch {
            // The flag tells whether the screen is in portrait orientation.
            coordinateInputParse(input, resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        }
    }

    /** The point of the input, or null when it cannot be read. */
    fun parseCoordinates(input: CoordinateInput): ParsedPoint? {
        return try {
            val t = input.texts.map { it.trim() }
            when (input.format) {
                InputFormat.UTM -> {
                    val m = Regex("(\\d{1,2})\\s*([C-HJ-NP-Xc-hj-np-x])").matchEntire(t[0]) ?: return null
                    fromUtm(m.groupValues[1].toInt(), m.groupValues[2].uppercase(), t[1].toDouble(), t[2].toDouble())
                }
                InputFormat.MGRS -> {
                    // Spaces are dropped and the text upper-cased, then read as zone, band, column
                    // letter, row letter and digits: "33TWN1234" gives zone 33, band T, column W,
                    // row N and digits 1234.
                    val m = Regex("(\\d{1,2})([C-HJ-NP-X])([A-HJ-NP-Z])([A-HJ-NP-V])(\\d*)").matchEntire(t[0].replace(" ", "").uppercase()) ?: return null
                    val digits = m.groupValues[5]
                    // The digits must split evenly into easting and northing, at most five each.
                    if (digits.length % 2 != 0 || digits.length > 10) return null
                    val half = digits.length / 2
                    // Fewer digits mean a coarser grid: digits 1234 give half 2, scale 1000,
                    // easting 12000 and northing 34000 inside the 100 km square; no digits give
                    // its corner.
                    val scale = Math.pow(10.0, (5 - half).toDouble())
                    val e = if (half == 0) 0.0 else digits.substring(0, half).toDouble() * scale
                    val n = if (half == 0) 0.0 else digits.substring(half).toDouble() * scale
                    val zone = m.groupValues[1].toInt()
                    val band = m.groupValues[2]
                    // The column letter set repeats every three zones: zone 33 gives 33 % 3 = 0,
                    // set STUVWXYZ, where W has index 4 and the easting becomes (4 + 1) * 100000 +
                    // e = 500000 + e.
                    val col = MGRS_COLUMNS[zone % 3].indexOf(m.groupValues[3][0])
                    // Even zones shift the row letters by five: in zone 33 N is row 12, while in
                    // zone 32 A becomes (0 - 5 + 20) % 20 = 15.
                    val row = (MGRS_ROWS.indexOf(m.groupValues[4][0]) - (if (zone % 2 == 0) 5 else 0) + 20) % 20
                    // A letter outside the zone's column set gives index -1 and no point.
                    if (col < 0) return null
                    // the 2000 km cycle of the rows is fixed by the band's lowest northing
                    val bounds = DoubleArray(2)
                    UtmConverter.getBandBounds(band, bounds)
                    val low = UtmResult()
                    low.zone = zone
                    low.band = band
                    // Converts the band bound in bounds[0] at the zone's central meridian, (zone -
                    // 1) * 6 - 177, which is 15 for zone 33, to get that band's northing.
                    UtmConverter().toUtm(bounds[0], (zone - 1) * 6 - 177.0, low, true)
                    var northing = row * 100000.0 + n
                    // The row letter fixes the northing only modulo 2000 km, so whole cycles are
                    // added until it lies no more than 100 km below the band's low northing; row
                    // 12 with n 34000 starts at 1234000.
                    while (northing < low.northing - 100000.0) northing += 2000000.0
                    fromUtm(zone, band, (col + 1) * 100000.0 + e, northing)
                }
                else -> ParsedPoint(t[0].replace(',', '.').toDouble(), t[1].replace(',', '.').toDouble(), null)
            }
        } catch (e: RuntimeException) {
            null
        }
    }

    private fun fromUtm(zone: Int, band: String, easting: Double, northing: Double): ParsedPoint? {
        // Zones outside 1 to 60 give null before any conversion.
        if (zone < 1 || zone > 60) return null
        val utm = UtmResult()
        utm.zone = zone
        utm.band = band
        utm.easting = easting
        utm.northing = northing
        val p = UtmConverter().toLatLon(utm, GeoPoint(0.0, 0.0))
        return ParsedPoint(p.latitude, p.longitude, null)
    }

    /** The preview map shows the point; no separate image. */
    fun createPreviewBitmap(point: ParsedPoint): Bitmap? = null

    fun createCoordFormatter(type: Int, variant: Int): PointFormat {
        // type is clamped to 0..3 to index FORMAT_KEYS, so 5 reads as 3, the UTM key; EPSG:4326 is
        // plain WGS 84 latitude and longitude.
        val f = CoordinateFormatter.create(this, FORMAT_KEYS[type.coerceIn(0, 3)], "epsg:4326")
        return PointFormat { lat, lon, sep -> f.formatCoordinates(lat, lon, sep) }
    }

    fun interface PointFormat {
        fun format(lat: Double, lon: Double, separator: String): String
    }

    /** Asks the address server for the place name of the point. */
    suspend fun lookupPlaceName(onResult: PointCallback, onError: LookupErrorHandler, lat: Double, lon: Double) {
        try {
            // A null address calls no callback at all; an exception from the lookup goes to
            // onError instead.
            ServerRepository.fetchAddress(this, GeoPoint(lat, lon))?.let { onResult.onResult(it) }
        } catch (e: Exception) {
            onError.onError(e)
        }
    }

    fun resetResult() {
        parsedPoint = null
        resultContainer.visibility = View.GONE
        distTV.visibility = View.GONE
        nameTV.text = ""
    }

    fun save() {
        // With nothing parsed the tap does nothing and the screen stays open.
        val p = parsedPoint ?: return
        val store = WaypointStore.getInstance(this)
        // The timestamp is now in milliseconds; a point without a name gets the store's next free
        // name built from the waypoint string.
        val wp = Waypoint(p.lat, p.lon, System.currentTimeMillis(), p.name ?: store.nextAvailableName(getString(R.string.waypoint)))
        // Without the extra the waypoint gets parent -1, the top level.
        wp.parentId = intent.getLongExtra("folderId", -1)
        store.insertWaypoint(wp, false)
        finish()
    }

    companion object {
        private val FORMAT_KEYS = arrayOf(CoordinateFormatter.LATLON, CoordinateFormatter.DM, CoordinateFormatter.DMS, CoordinateFormatter.UTM)
        private val MGRS_ROWS = "ABCDEFGHJKLMNPQRSTUV"
        private val MGRS_COLUMNS = arrayOf("STUVWXYZ", "ABCDEFGH", "JKLMNPQR")
    }
}
