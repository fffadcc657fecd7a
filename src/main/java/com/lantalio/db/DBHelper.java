/*
 * SQLite helper that creates three tables on first open at version 1: wiring and switchs are keyed
 * by a box mac, and devices by loginId. onUpgrade is empty.
 */
package com.lantalio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lantalio.common.StaticDatas;

/**
 * 本地数据库：线路接线、主界面开关、保存的电箱
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "lantalio.db";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables have no keys or unique constraints, so inserting the same mac and infoId
        // again adds another row.
        db.execSQL("CREATE TABLE wiring (mac TEXT, infoId TEXT, totalChannelId TEXT)");
        db.execSQL("CREATE TABLE switchs (mac TEXT, infoId TEXT, name TEXT, type TEXT, oc INTEGER, position INTEGER)");
        db.execSQL("CREATE TABLE devices (loginId TEXT, password TEXT, name TEXT, city TEXT, ip TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 当前电箱的mac，接线和开关都属于它
     */
    static String currentMac() {
        // Returns an empty string when there is no box or no loginId, so the queries then match
        // only rows that were stored with an empty mac.
        if (StaticDatas.deviceData != null && StaticDatas.deviceData.getLoginId() != null) {
            return StaticDatas.deviceData.getLoginId();
        }
        return "";
    }
}
