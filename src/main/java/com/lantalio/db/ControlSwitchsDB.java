/*
 * Per-box store of the lines shown on the main switch page, with their name, type, on state and
 * position. Call open before any query and close afterwards. Every query reads DBHelper.currentMac
 * at call time.
 */
package com.lantalio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.model.ChannelData;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面开关页上显示的开关
 */
public class ControlSwitchsDB {
    private DBHelper helper;
    private SQLiteDatabase db;

    public ControlSwitchsDB(Context context) {
        helper = new DBHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * Returns true when at least one row exists for this box and line.
     */
    public boolean check(String infoId) {
        Cursor cursor = db.rawQuery("SELECT infoId FROM switchs WHERE mac=? AND infoId=?",
                new String[]{DBHelper.currentMac(), infoId});
        boolean is = cursor.moveToFirst();
        cursor.close();
        return is;
    }

    /**
     * Only rows that already exist are changed; a line with no row is silently left out.
     */
    public void updateDevice(ChannelData data) {
        ContentValues values = new ContentValues();
        values.put("name", data.getName());
        values.put("type", data.getType());
        // The on state is stored as 1 or 0 and read back as true only for 1.
        values.put("oc", data.isOc() ? 1 : 0);
        db.update("switchs", values, "mac=? AND infoId=?", new String[]{DBHelper.currentMac(), data.getInfoId()});
    }

    public List<ChannelData> getChannels() {
        List<ChannelData> list = new ArrayList<ChannelData>();
        // Sorting by position keeps the switches in the order of the page.
        Cursor cursor = db.rawQuery("SELECT infoId, name, type, oc, position FROM switchs WHERE mac=? ORDER BY position",
                new String[]{DBHelper.currentMac()});
        while (cursor.moveToNext()) {
            ChannelData data = new ChannelData();
            data.setInfoId(cursor.getString(0));
            data.setName(cursor.getString(1));
            data.setType(cursor.getString(2));
            data.setOc(cursor.getInt(3) == 1);
            data.setPosition(cursor.getInt(4));
            list.add(data);
        }
        cursor.close();
        return list;
    }
}
