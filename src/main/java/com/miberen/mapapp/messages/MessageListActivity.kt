/*
 * Lists the rows of the messages table, newest first, and shows one in a dialog when it is tapped.
 * loadMessages fills the messages list from the database, and the adapter renders each entry, in
 * bold while it is unread. showMessage writes state 1 for that row and flips the in-memory flag,
 * so the list updates without a reload. The adapter is backed by the same messages list, so
 * changes to the list reach the screen when notifyDataSetChanged is called.
 */
package com.miberen.mapapp.messages

import android.content.ContentValues
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.miberen.mallorca.R
import java.util.Date

/**
 * The in-app messages, newest first; unread ones in bold. A tap shows the message and marks it
 * read.
 */
class MessageListActivity : AppCompatActivity() {

    /**
     * An in-memory row; read mirrors state == 1 and showMessage sets it in place.
     */
    class Message(val id: Long, val time: Long, val content: String?, var read: Boolean)

    /**
     * Handed to the adapter as its backing list, so the adapter reads these objects directly.
     */
    private val messages = ArrayList<Message>()
    private lateinit var adapter: ArrayAdapter<Message>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        setTitle(R.string.messages)
        adapter = object : ArrayAdapter<Message>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            // The base class inflates or reuses the two-line row, and this method then overwrites
            // both texts, replacing the default toString text in text1 with the rendered content.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val v = super.getView(position, convertView, parent)
                val m = getItem(position)!!
                val title = v.findViewById<TextView>(android.R.id.text1)!!
                title.text = html(m.content)
                // Both typefaces are set explicitly because rows are recycled; without this, a
                // reused row from a bold item would stay bold.
                title.setTypeface(null, if (m.read) Typeface.NORMAL else Typeface.BOLD)
                // time is read as epoch milliseconds, and only the date is shown, in the device's
                // short date format.
                v.findViewById<TextView>(android.R.id.text2)!!.text = DateFormat.getDateFormat(context).format(Date(m.time))
                return v
            }
        }
        val list = findViewById<ListView>(R.id.list)!!
        findViewById<TextView>(R.id.tv_empty)!!.setText(R.string.no_messages)
        /**
         * The empty view shows the no-messages text while the adapter has no rows.
         */
        list.emptyView = findViewById(R.id.tv_empty)
        list.adapter = adapter
        /**
         * position indexes messages directly because the adapter adds no extra rows.
         */
        list.setOnItemClickListener { _, _, position, _ -> showMessage(messages[position]) }
        loadMessages()
    }

    private fun loadMessages() {
        // Clearing first keeps a repeated load from duplicating rows.
        messages.clear()
        // The order of the projection fixes the column indices 0 to 3 read below; use closes the
        // cursor even if reading throws.
        MessageDatabase.getInstance(this).readableDatabase.query(
            "messages", arrayOf("_id", "time", "content", "state"), null, null, null, null, "time DESC"
        ).use { c ->
            while (c.moveToNext()) {
                // Only state 1 counts as read; any other value, including the default 0, is shown
                // in bold.
                messages.add(Message(c.getLong(0), c.getLong(1), c.getString(2), c.getInt(3) == 1))
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun showMessage(m: Message) {
        // The dialog is shown first, and the read mark is written right after, whatever the user
        // does with the dialog.
        AlertDialog.Builder(this).setMessage(html(m.content)).setPositiveButton(android.R.string.ok, null).show()
        // A message that is already read skips the database write.
        if (!m.read) {
            val values = ContentValues()
            values.put("state", 1)
            // Updates only the row with this _id, which is passed as a bound argument.
            MessageDatabase.getInstance(this).writableDatabase.update("messages", values, "_id=?", arrayOf(m.id.toString()))
            m.read = true
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Null content becomes an empty string, so fromHtml always gets text.
     */
    private fun html(s: String?) = HtmlCompat.fromHtml(s ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    private val messageViewModel = MessageViewModel()

    fun getMessageViewModel() = messageViewModel

    /** Opens a message of the screen (CoroutineBlocks.markMessageShown): shows it and marks it read. */
    class MessageViewModel {
        fun open(activity: MessageListActivity, message: Message) = activity.showMessage(message)
    }
}
