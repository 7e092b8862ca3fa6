package com.miberen.mapapp.wizard

import android.os.Bundle
import android.view.Menu
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.viewModels
import com.miberen.mallorca.R
import com.miberen.mapapp.BaseActivity
import unnamed.WmsInfoFragment
import unnamed.WmsInfoViewModel
import unnamed.WmsServerFragment
import unnamed.WmsService

/**
 * Wizard for a WMS layer: reads the capabilities of the server at the address given (extra
 * "url"), or else of the one picked in the catalogue's server list ([WmsServerFragment]), and
 * shows them in [WmsInfoFragment]; its menu adds the current settings and the server info.
 */
class AddWMSLayerFragmentActivity2 : BaseActivity() {

    private val viewModel by viewModels<WmsInfoViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.add_wms_layer)
        val container = FrameLayout(this).apply { id = R.id.wms_container }
        setContentView(container)
        val url = intent.getStringExtra("url")
        if (url != null) {
            open(url)
        } else if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.wms_container, WmsServerFragment(), "servers").commit()
        }
    }

    /** Reads the capabilities of the server at [url] and shows them. */
    fun open(url: String) {
        val service = WmsService(url)
        Thread {
            val ok = try { service.load() } catch (e: Exception) { false }
            runOnUiThread {
                if (ok && !isFinishing) {
                    viewModel.service = service
                    supportFragmentManager.beginTransaction().replace(R.id.wms_container, WmsInfoFragment(), "wms").commitAllowingStateLoss()
                } else if (!ok && !isFinishing) {
                    Toast.makeText(this, "Could not read the server capabilities", Toast.LENGTH_LONG).show()
                }
            }
        }.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(0, 2, 0, R.string.wms_current_settings)
        menu.add(0, 3, 0, R.string.wms_server_info)
        return super.onCreateOptionsMenu(menu)
    }
}
