/*
 * Lets the user add a WMTS layer as a user map. Capabilities are read on a background thread from
 * the typed address, and the server's layer names are listed in sorted order. A tap picks a matrix
 * set, turns the layer's tile address into a pattern with {z}, {x} and {y}, and inserts a layers
 * row holding that pattern in desc. The row's zoom range comes from the number of matrices in the
 * set. The activity then finishes with RESULT_OK.
 */
package com.miberen.mapapp.wizard

import android.content.ContentValues
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.miberen.mallorca.R
import com.miberen.mapapp.BaseActivity
import com.miberen.mapapp.layers.CustomWMTSTiledMapLayer
import manager.LayerManager
import unnamed.WmtsCapabilities
import unnamed.WmtsCapabilitiesReader
import java.net.URLEncoder
import java.util.UUID

/**
 * Wizard for a user WMTS layer: reads the capabilities at the address given, lists the server's
 * layers and adds the one tapped as a user map (its tile URL pattern kept in the layer row).
 */
class JPCAddWMTSLayerWizardActivity : BaseActivity() {

    lateinit var urlEdit: EditText
    lateinit var status: TextView
    lateinit var layerList: ListView
    private var capabilities: WmtsCapabilities? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_wmts_layer)
        urlEdit = EditText(this).apply { setHint(R.string.wmts_capabilities_url) }
        status = TextView(this)
        layerList = ListView(this)
        val load = Button(this).apply { setText(R.string.wmts_load) }
        load.setOnClickListener { loadCapabilities(urlEdit.text.toString().trim()) }
        // The list holds the layer names as plain Strings, so the tapped item is the key used in
        // the capability maps.
        layerList.setOnItemClickListener { _, _, position, _ -> addLayer(layerList.adapter.getItem(position) as String) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(urlEdit)
            addView(load)
            addView(status)
            addView(layerList)
        })
    }

    private fun loadCapabilities(url: String) {
        status.setText(R.string.wmts_loading)
        Thread {
            val caps = try {
                // Any read failure gives null, which shows the same status as a server with no
                // layers.
                WmtsCapabilitiesReader(0, 2).readCapabilities(url)
            } catch (e: Exception) {
                null
            }
            runOnUiThread {
                // The result is stored even when it is null, so addLayer does nothing until a read
                // succeeds.
                capabilities = caps
                if (caps == null || caps.templates.isEmpty()) {
                    status.setText(R.string.wmts_no_layers)
                } else {
                    status.text = ""
                    layerList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, caps.templates.keys.sorted())
                }
            }
        }.start()
    }

    /** The tile URL pattern of [layer]: its ResourceURL template, else a KVP GetTile request. */
    private fun pattern(caps: WmtsCapabilities, layer: String, matrixSet: String): String? {
        // Only the layer's first ResourceURL template is used.
        val template = caps.templates[layer]?.values?.firstOrNull()
        if (template != null) {
            // For example, ".../{TileMatrixSet}/{TileMatrix}/{TileRow}/{TileCol}.png" with set "g"
            // becomes ".../g/{z}/{y}/{x}.png".
            return template.replace("{TileMatrixSet}", matrixSet).replace("{TileMatrix}", "{z}")
                .replace("{TileRow}", "{y}").replace("{TileCol}", "{x}").replace("{Style}", "default")
        }
        val base = caps.getTileUrl ?: return null
        // The separator depends on how the base ends: one ending in "?" or "&" gets nothing, one
        // that already has a query gets "&", and one with no query gets "?".
        val sep = if (base.endsWith("?") || base.endsWith("&")) "" else if (base.contains('?')) "&" else "?"
        return base + sep + "SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=" + URLEncoder.encode(layer, "UTF-8") + "&STYLE=default&TILEMATRIXSET=" +
            URLEncoder.encode(matrixSet, "UTF-8") + "&TILEMATRIX={z}&TILEROW={y}&TILECOL={x}&FORMAT=image/png"
    }

    private fun addLayer(layer: String) {
        val caps = capabilities ?: return
        // the first matrix set the layer links to, else the server's first
        val set = caps.layerMatrixSets[layer].orEmpty().firstNotNullOfOrNull { id -> caps.matrixIds.entries.firstOrNull { it.key == id } }
            ?: caps.matrixIds.entries.firstOrNull() ?: return
        // Without a template or a GetTile address there is no pattern, and no row is added.
        val pattern = pattern(caps, layer, set.key) ?: return
        val values = ContentValues()
        values.put("class", CustomWMTSTiledMapLayer::class.java.name)
        values.put("label", layer)
        values.put("desc", pattern)
        values.put("user_defined", 1)
        values.put("min_zoom", 0)
        // The zoom range counts the set's matrices from 0. For example, 19 matrices give zoom
        // levels 0 to 18.
        values.put("max_zoom", set.value.size - 1)
        values.put("category", "WMTS")
        values.put("uuid", UUID.randomUUID().toString())
        LayerManager.getInstance(this).db.insert("layers", "_id", values)
        setResult(RESULT_OK)
        finish()
    }
}
