/*
 * Pane controllers show an item in the detail pane of a list-detail screen. For the shape list the
 * pane does nothing. For the message list a non-null message is opened through the activity's
 * message view model, and null is ignored.
 */
package unnamed

import android.app.Activity
import com.miberen.mapapp.messages.MessageListActivity
import com.miberen.mapapp.shapes.JPCShapeListActivity

/** The detail pane of a list-detail screen: shows an item, or nothing for null. */
fun interface PaneController<T> {
    fun show(activity: Activity, item: T?)
}

fun PaneController<Any?>.showItem(activity: Activity, item: Any?) = show(activity, item)

fun PaneController<MessageListActivity.Message>.showMessage(activity: Activity, message: MessageListActivity.Message?) = show(activity, message)

fun JPCShapeListActivity.shapePaneController(): PaneController<Any?> = PaneController { _, _ -> }

/**
 * The lambda casts the activity it is given, not the receiver, so it must be called with a
 * MessageListActivity.
 */
fun MessageListActivity.messagePaneController(): PaneController<MessageListActivity.Message> =
    PaneController { activity, message -> if (message != null) (activity as MessageListActivity).getMessageViewModel().open(activity, message) }
