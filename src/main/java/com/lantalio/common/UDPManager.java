package com.lantalio.common;

import android.os.Handler;

/**
 * 局域网内直接向电箱发送指令（UDP）
 */
public class UDPManager {
    private static UDPManager instance;

    public static synchronized UDPManager getInstance() {
        if (instance == null) {
            instance = new UDPManager();
        }
        return instance;
    }

    public void sendModifyName(String infoId, String name, Handler handler) {
    }

    public void sendModifyPWR(String infoId, int power, Handler handler) {
    }

    public void sendModifyCUR(String infoId, int current, Handler handler) {
    }

    public void sendModifyZNO(String infoId, String totalChannelId, Handler handler) {
    }

    public void sendModifyControl(String infoId, int control, Handler handler) {
    }

    public void sendModifyVisibility(String infoId, int visibility, Handler handler) {
    }

    public void sendModifyAutoClose(String infoId, int autoClose, Handler handler) {
    }
}
