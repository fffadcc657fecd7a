/*
 * For the current box, maps each line's infoId to the line it is wired to, where -1 means wired
 * straight to the incoming line. Call open before use and close afterwards.
 */
package com.lantalio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 线路接入的上级线路（进线直连为-1）
 */
public class WiringDB {
    private DBHelper helper;
    private SQLiteDatabase db;

    public WiringDB(Context context) {
        helper = new DBHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * Returns null when the line has no row, and the first row when it has several.
     */
    public String getTotalChannelId(String infoId) {
        String totalChannelId = null;
        Cursor cursor = db.rawQuery("SELECT totalChannelId FROM wiring WHERE mac=? AND infoId=?",
                new String[]{DBHelper.currentMac(), infoId});
        if (cursor.moveToFirst()) {
            totalChannelId = cursor.getString(0);
        }
        cursor.close();
        return totalChannelId;
    }

    /**
     * insert always adds a row and update changes nothing when no row exists, so check
     * getTotalChannelId first to choose between them.
     */
    public void insert(String infoId, String totalChannelId) {
        ContentValues values = new ContentValues();
        values.put("mac", DBHelper.currentMac());
        values.put("infoId", infoId);
        values.put("totalChannelId", totalChannelId);
        db.insert("wiring", null, values);
    }

    public void update(String infoId, String totalChannelId) {
        ContentValues values = new ContentValues();
        values.put("totalChannelId", totalChannelId);
        db.update("wiring", values, "mac=? AND infoId=?", new String[]{DBHelper.currentMac(), infoId});
    }

    public void delete(String infoId) {
        db.delete("wiring", "mac=? AND infoId=?", new String[]{DBHelper.currentMac(), infoId});
    }
}
