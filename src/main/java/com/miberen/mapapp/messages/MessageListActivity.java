package com.miberen.mapapp.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.miberen.mallorca.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The in-app messages, newest first; unread ones in bold. A tap shows the message and marks it
 * read.
 */
public class MessageListActivity extends AppCompatActivity {

    static final class Message {
        final long id;
        final long time;
        final String content;
        boolean read;

        Message(long id, long time, String content, boolean read) {
            this.id = id;
            this.time = time;
            this.content = content;
            this.read = read;
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private ArrayAdapter<Message> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setTitle(R.string.messages);
        adapter = new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                Message m = getItem(position);
                TextView title = v.findViewById(android.R.id.text1);
                title.setText(HtmlCompat.fromHtml(m.content == null ? "" : m.content, HtmlCompat.FROM_HTML_MODE_LEGACY));
                title.setTypeface(null, m.read ? Typeface.NORMAL : Typeface.BOLD);
                ((TextView) v.findViewById(android.R.id.text2)).setText(
                        DateFormat.getDateFormat(getContext()).format(new Date(m.time)));
                return v;
            }
        };
        ListView list = findViewById(R.id.list);
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.no_messages);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> showMessage(messages.get(position)));
        loadMessages();
    }

    void loadMessages() {
        messages.clear();
        SQLiteDatabase db = MessageDatabase.getInstance(this).getReadableDatabase();
        try (Cursor c = db.query("messages", new String[]{"_id", "time", "content", "state"},
                null, null, null, null, "time DESC")) {
            while (c.moveToNext()) {
                messages.add(new Message(c.getLong(0), c.getLong(1), c.getString(2), c.getInt(3) == 1));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showMessage(Message m) {
        new AlertDialog.Builder(this)
                .setMessage(HtmlCompat.fromHtml(m.content == null ? "" : m.content, HtmlCompat.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        if (!m.read) {
            ContentValues values = new ContentValues();
            values.put("state", 1);
            MessageDatabase.getInstance(this).getWritableDatabase()
                    .update("messages", values, "_id=?", new String[]{String.valueOf(m.id)});
            m.read = true;
            adapter.notifyDataSetChanged();
        }
    }
}
