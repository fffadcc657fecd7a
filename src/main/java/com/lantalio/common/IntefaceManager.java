package com.lantalio.common;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.lantalio.model.ChannelData;

/**
 * 云服务器接口（HTTP）
 */
public class IntefaceManager {

    public static void getRealTimeData(Context context) {
    }

    public static void sendRemotectrl(RequestParams params, Handler handler) {
    }

    public static void sendLimit(ChannelData channelData, Handler handler) {
    }

    public static void sendWiring(String channelId, String totalChannelId, Handler handler) {
    }

    public static void sendControl(ChannelData channelData, Handler handler) {
    }

    public static void sendVisibility(ChannelData channelData, Handler handler) {
    }

    public static void sendAutoClose(ChannelData channelData, Handler handler) {
    }
}
