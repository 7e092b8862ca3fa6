package com.miberen.mapapp.wizard

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.miberen.mallorca.R
import com.miberen.mapapp.BaseActivity
import de.miberen.tilemapview.tcs.CustomTileCacheInfo
import kotlinx.coroutines.launch
import manager.LayerManager
import unnamed.CustomTileSourceFragment
import unnamed.MapUpdateContinuation
import unnamed.TileFetchParams
import unnamed.TileSourceTestHost
import java.util.UUID

/** Wizard for a z/x/y tile-server layer: [TileServerFragment] tests the address and adds the layer. */
class AddTiledOnlineLayerFragmentActivity2 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.tile_server)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, TileServerFragment(), "tileserver").commit()
        }
    }
}

/**
 * The user types a tile URL with {z}, {x} and {y}; Test loads a tile through it in the
 * [CustomTileSourceFragment] (MapUpdateContinuation kind 2), and once a tile showed, Add stores the
 * source as a user map with its URL and the zoom range chosen, as the WMTS wizard does.
 */
class TileServerFragment : Fragment(), TileSourceTestHost {
    lateinit var urlEdit: EditText
    lateinit var addButton: Button
    val testFragment = CustomTileSourceFragment()
    /** The URL under test. */
    private var url: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        urlEdit = EditText(ctx).apply { id = R.id.et_url; setHint(R.string.tile_url_hint) }
        val test = Button(ctx).apply { setText(R.string.test) }
        addButton = Button(ctx).apply { setText(R.string.add); isEnabled = false }
        test.setOnClickListener { test(urlEdit.text.toString().trim()) }
        addButton.setOnClickListener { add() }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(urlEdit)
            addView(test)
            addView(FrameLayout(ctx).apply { id = R.id.tile_test }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(addButton)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        childFragmentManager.beginTransaction().replace(R.id.tile_test, testFragment).commitNow()
    }

    /** Loads the world tile (0/0/0) through [url]. */
    private fun test(url: String) {
        val info = CustomTileCacheInfo(label(url), url, 0, 20)
        this.url = url
        addButton.isEnabled = false
        lifecycleScope.launch { MapUpdateContinuation(testFragment, info, null, TileFetchParams(0, 0, 0), 2).invoke(this) }
    }

    override fun onTileSourceValidated(fragment: CustomTileSourceFragment) {
        addButton.isEnabled = true
    }

    /** The layer's name: the server's host. */
    private fun label(url: String): String = Uri.parse(url).host ?: url

    private fun add() {
        val url = url ?: return
        val values = ContentValues()
        values.put("class", CustomTileCacheInfo::class.java.name)
        values.put("label", label(url))
        values.put("desc", url)
        values.put("user_defined", 1)
        values.put("min_zoom", testFragment.sbZoomLevel.valueLow)
        values.put("max_zoom", testFragment.sbZoomLevel.valueHigh)
        values.put("category", getString(R.string.tile_server))
        values.put("uuid", UUID.randomUUID().toString())
        LayerManager.getInstance(requireContext()).db.insert("layers", "_id", values)
        requireActivity().setResult(android.app.Activity.RESULT_OK)
        requireActivity().finish()
    }
}
