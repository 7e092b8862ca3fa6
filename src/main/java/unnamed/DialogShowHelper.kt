/*
 * Puts dialog fragments on screen through a fragment transaction that first removes any fragment
 * already registered under the same tag and then adds the new dialog under that tag. The activity
 * and fragment overloads each resolve a fragment manager and delegate to the core show, never
 * allowing state loss. The alias names forward unchanged to show or build. The build method makes
 * an ActionDialogFragment whose arguments carry the title, the message and a flag that hides the
 * negative button.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Shows dialog fragments, replacing a dialog already shown under the same tag.
 */
object DialogShowHelper {

    /** Unread in-app messages are waiting (the drawer shows its messages entry). */
    @JvmField
    var hasNewMessages = false

    @JvmStatic
    @JvmOverloads
    fun show(fm: FragmentManager, dialog: DialogFragment, allowStateLoss: Boolean, tag: String = "dialog") {
        val ft = fm.beginTransaction()
        // The remove and the add share one transaction, so the old dialog leaves and the new one
        // arrives in the same commit. When no fragment has the tag, only the add happens.
        fm.findFragmentByTag(tag)?.let { ft.remove(it) }
        ft.add(dialog, tag)
        // commit throws once the manager has saved its state, for example after
        // onSaveInstanceState. commitAllowingStateLoss goes ahead, but the dialog may be missing
        // when the state is restored.
        if (allowStateLoss) ft.commitAllowingStateLoss() else ft.commit()
    }

    /** A missing activity shows nothing. */
    @JvmStatic
    @JvmOverloads
    fun show(activity: FragmentActivity?, dialog: DialogFragment, tag: String = "dialog") {
        if (activity == null) return
        show(activity.supportFragmentManager, dialog, false, tag)
    }

    /** Shows the dialog beside the fragment, so that the fragment can be its target. */
    @JvmStatic
    @JvmOverloads
    fun show(fragment: Fragment, dialog: DialogFragment, tag: String = "dialog") {
        // parentFragmentManager throws when the fragment is not attached to a fragment manager.
        show(fragment.parentFragmentManager, dialog, false, tag)
    }

    // The same calls under the names other callers use.
    @JvmStatic @JvmOverloads
    fun showDialog(fm: FragmentManager, dialog: DialogFragment, allowStateLoss: Boolean, tag: String = "dialog") = show(fm, dialog, allowStateLoss, tag)
    @JvmStatic @JvmOverloads
    fun showDialog(activity: FragmentActivity?, dialog: DialogFragment, tag: String = "dialog") = show(activity, dialog, tag)
    @JvmStatic @JvmOverloads
    fun showDialog(fragment: Fragment, dialog: DialogFragment, tag: String = "dialog") = show(fragment, dialog, tag)
    @JvmStatic @JvmOverloads
    fun showDialogFragment(fragment: Fragment, dialog: DialogFragment, tag: String = "dialog") = show(fragment, dialog, tag)
    @JvmStatic
    fun showDialogFragment(activity: FragmentActivity?, dialog: DialogFragment, tag: String) = show(activity, dialog, tag)
    @JvmStatic
    fun showActivityDialog(activity: FragmentActivity?, dialog: DialogFragment, tag: String) = show(activity, dialog, tag)
    @JvmStatic
    fun showInActivity(activity: FragmentActivity?, dialog: DialogFragment, tag: String) = show(activity, dialog, tag)
    @JvmStatic
    fun showInFragment(fragment: Fragment, dialog: DialogFragment) = show(fragment, dialog)
    @JvmStatic
    fun newInstance(title: String?, msg: String?): ActionDialogFragment = build(title, msg)
    @JvmStatic
    fun createDialog(title: String?, msg: String?): ActionDialogFragment = build(title, msg)
    @JvmStatic
    fun messageDialog(title: String?, msg: String?): ActionDialogFragment = build(title, msg)
    @JvmStatic
    fun createAlert(title: String?, msg: String?): ActionDialogFragment = build(title, msg)

    /** A message dialog with one OK button. */
    @JvmStatic
    fun build(title: String?, msg: String?): ActionDialogFragment {
        val dialog = ActionDialogFragment()
        // A null title or message is stored as a null entry under its key.
        dialog.arguments = Bundle().apply {
            putString("title", title)
            putString("msg", msg)
            putBoolean("bt.neg.visible", false)
        }
        return dialog
    }
}
