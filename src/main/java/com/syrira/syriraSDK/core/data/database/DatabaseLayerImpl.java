/*
 * The event store in SQLite: one row a message, its JSON encrypted with the session's CryptoHelper.
 */
package com.syrira.syriraSDK.core.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrira.syriraSDK.utils.CryptoHelper;
import com.syrira.syriraSDK.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DatabaseLayerImpl extends SQLiteOpenHelper implements DatabaseLayer {
    private final CryptoHelper cryptoHelper;

    public DatabaseLayerImpl(Context context, CryptoHelper cryptoHelper) {
        super(context, "syrira_events.db", null, 1);
        this.cryptoHelper = cryptoHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void insert(JSONObject message) {
        ContentValues values = new ContentValues();
        values.put("message", cryptoHelper.encrypt(message.toString()));
        getWritableDatabase().insert("events", null, values);
    }

    @Override
    public synchronized LinkedHashMap<Long, JSONObject> oldest(int limit) {
        LinkedHashMap<Long, JSONObject> messages = new LinkedHashMap<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, message FROM events ORDER BY id LIMIT ?", new String[]{String.valueOf(limit)})) {
            List<Long> unreadable = new ArrayList<>();
            while (cursor.moveToNext()) {
                String json = cryptoHelper.decrypt(cursor.getString(1));
                try {
                    messages.put(cursor.getLong(0), new JSONObject(json == null ? "" : json));
                } catch (JSONException e) {
                    unreadable.add(cursor.getLong(0));
                }
            }
            if (!unreadable.isEmpty()) {
                Logger.warn("Dropping " + unreadable.size() + " unreadable stored events");
                delete(unreadable);
            }
        }
        return messages;
    }

    @Override
    public synchronized void delete(List<Long> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (Long id : ids) {
            db.delete("events", "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
