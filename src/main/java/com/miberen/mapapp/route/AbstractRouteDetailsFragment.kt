/*
 * Base for route-detail fragments: it inflates one shared layout, binds a type-distribution view
 * and a list, gives the list a grid of one or two columns, then lets the subclass fill both
 * through setupContent.
 */
package com.miberen.mapapp.route

import com.miberen.mapapp.BoolRes
import com.miberen.mapapp.IdRes
import com.miberen.mapapp.LayoutRes
import com.miberen.mapapp.views.TypeDistributionPathView
import routing.RouteDetailsViewModel

/**
 * Base class for (sub-)fragments showing route details.
 */
abstract class AbstractRouteDetailsFragment : androidx.fragment.app.Fragment() {

    /**
     * Delegated to activityViewModels, so all fragments of one activity share one view model
     * instance.
     */
    val viewModel: RouteDetailsViewModel by androidx.fragment.app.activityViewModels()

    protected lateinit var typeDistView: TypeDistributionPathView

    protected lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        val view = inflater.inflate(LayoutRes.route_details, container, false)
        typeDistView = view.findViewById(IdRes.typeDistView)
        recyclerView = view.findViewById(IdRes.recyclerview)

        recyclerView.layoutManager = object : androidx.recyclerview.widget.GridLayoutManager(
            context, if (resources.getBoolean(BoolRes.two_columns)) {
                2
            } else {
                1
            }
        ) {}

        // Runs only after both lateinit views and the layout manager are set, so subclasses can
        // use them here.
        setupContent()
        return view
    }

    abstract fun setupContent()
}
