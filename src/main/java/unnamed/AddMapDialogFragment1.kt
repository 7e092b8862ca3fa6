package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import com.miberen.mapapp.InitializerFactory

/** The add-map chooser's feature flags (made on first use): a capability is there when it is bought. */
class AddMapDialogFragment1(private val fragment: Fragment, private val kind: Int) : () -> AddMapDialogFragment1 {
    override fun invoke(): AddMapDialogFragment1 = this

    fun isAvailable(context: Context, capability: Int): Boolean =
        InitializerFactory.get(context).getLicenseCheck(fragment.requireActivity().application)
            ?.hasFeature(context, capability) == true
}
