/*
 * Table of boxes saved on the phone. Call open before use and close afterwards. Rows are not keyed
 * by the current mac, and MainActivity treats the first row returned as the default box.
 */
package com.lantalio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantalio.model.DeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机上保存的电箱
 */
public class DevicesDB {
    private DBHelper helper;
    private SQLiteDatabase db;

    public DevicesDB(Context context) {
        helper = new DBHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * There is no check for an existing loginId, so saving a box twice leaves two rows.
     */
    public void insert(DeviceData data) {
        ContentValues values = new ContentValues();
        values.put("loginId", data.getLoginId());
        values.put("password", data.getPasswork());
        values.put("name", data.getName());
        values.put("city", data.getCity());
        values.put("ip", data.getIp());
        db.insert("devices", null, values);
    }

    public void delete(String loginId) {
        // Removes every row with this loginId.
        db.delete("devices", "loginId=?", new String[]{loginId});
    }

    public List<DeviceData> getDevices() {
        List<DeviceData> list = new ArrayList<DeviceData>();
        // No ORDER BY is given, so the row order, and with it the default box, is whatever SQLite
        // returns.
        Cursor cursor = db.rawQuery("SELECT loginId, password, name, city, ip FROM devices", null);
        while (cursor.moveToNext()) {
            DeviceData data = new DeviceData();
            data.setLoginId(cursor.getString(0));
            data.setPasswork(cursor.getString(1));
            data.setName(cursor.getString(2));
            data.setCity(cursor.getString(3));
            data.setIp(cursor.getString(4));
            list.add(data);
        }
        cursor.close();
        return list;
    }
}
