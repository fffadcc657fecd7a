package com.lantalio.common;

import android.content.Context;

/**
 * 局域网内向电箱查询实时数据（UDP）
 */
public class RealTimeUDP {
    private static RealTimeUDP instance;
    public Context context;

    public static synchronized RealTimeUDP getInstance() {
        if (instance == null) {
            instance = new RealTimeUDP();
        }
        return instance;
    }

    public void sendSwitchConfig() {
    }
}
