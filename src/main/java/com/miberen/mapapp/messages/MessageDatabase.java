/*
 * Opens the SQLite store of in-app messages through one process-wide helper and creates the
 * messages table on first open. Callers get the helper from getInstance and then ask it for a
 * readable or writable database. New rows start unread because state defaults to 0.
 */
package com.miberen.mapapp.messages;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The in-app messages (`messages.db`, table `messages`; state 1 = read).
 */
public final class MessageDatabase extends SQLiteOpenHelper {

    public static final String DB_NAME = "messages.db";

    /**
     * Created lazily on the first call; getInstance is synchronized, so concurrent first calls
     * cannot build two helpers.
     */
    private static MessageDatabase instance;

    private MessageDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized MessageDatabase getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the shared helper does not keep a caller's
            // activity alive.
            instance = new MessageDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, state INTEGER DEFAULT 0, time INTEGER, "
                + "content TEXT, lang TEXT, tier INTEGER, ttl INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
