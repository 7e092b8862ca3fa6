package com.miberen.mapapp

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.ListFragment
import com.miberen.mallorca.R
import manager.LayerManager

/** Manage layers (drawer entry 7): the map layers of the layers database, predefined and the user's own. */
class ManageLayersListFragmentActivity : AppCompatActivity() {
    lateinit var listFragment: LayerListFragment

    /** One pane here: no details container beside the list. */
    val isDualPane = false
    val detailsContainerView: View?
        get() = findViewById(R.id.item_detail_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listFragment = supportFragmentManager.findFragmentById(android.R.id.content) as LayerListFragment?
            ?: LayerListFragment().also { supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
    }

    class LayerListFragment : ListFragment() {
        var ids: List<Long> = emptyList()

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val lm = LayerManager.getInstance(requireContext())
            val layers = lm.getMaps(false, false) + lm.getMaps(false, true)
            ids = layers.map { it.id }
            listAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_activated_1, layers.map { it.label })
            listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        }

        /** Marks the layer of the id in the list. */
        fun selectLayer(id: Long) {
            val i = ids.indexOf(id)
            if (i >= 0) {
                listView.setItemChecked(i, true)
            }
        }
    }
}
