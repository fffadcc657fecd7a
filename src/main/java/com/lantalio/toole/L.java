/*
 * Writes info-level messages to the Android log under the single fixed tag lantalio.
 */
package com.lantalio.toole;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "lantalio";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
