/*
 * Local-network counterpart of the real-time query. It sends SWITCH_CONFIG to the current box
 * through UDPManager and, back on the main thread, decides whether the box answered on the LAN. A
 * reply containing a distributbox object marks the box as UDP, sets WanORLan to LAN, replaces the
 * real-time data and broadcasts cn.update.realtime. Anything else, including null for no reply,
 * marks the box WAN.
 */
package com.lantalio.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lantalio.application.SysApplication;
import com.lantalio.model.DeviceData;
import com.lantalio.toole.AnalyticalTooles;
import com.lantalio.toole.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 局域网内向电箱查询实时数据（UDP）
 */
public class RealTimeUDP {
    private static RealTimeUDP instance;
    /**
     * Set by the caller before each send; when it is null, the application object is used instead.
     */
    public Context context;

    public static synchronized RealTimeUDP getInstance() {
        if (instance == null) {
            instance = new RealTimeUDP();
        }
        return instance;
    }

    /**
     * 查询电箱的开关配置：电箱应答则为局域网（LAN）并更新实时数据，无应答或拒绝则为WAN
     */
    public void sendSwitchConfig() {
        final DeviceData device = StaticDatas.deviceData;
        final Context ctx = context != null ? context : SysApplication.getInstance();
        if (device == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "SWITCH_CONFIG");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UDPManager.send(json, new UDPManager.Reply() {
            @Override
            public void onReply(final String reply) {
                // UDPManager replies on a background thread, so the handling is posted to the main
                // looper, where StaticDatas is updated and the broadcast is sent.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onConfig(device, ctx, reply);
                    }
                });
            }
        });
    }

    private void onConfig(DeviceData device, Context ctx, String reply) {
        //应答回来前已换了电箱，丢弃
        if (StaticDatas.deviceData != device) {
            return;
        }
        // The check is only a substring test on the raw text; a null reply means the box did not
        // answer.
        if (reply != null && reply.indexOf("\"distributbox\":{") != -1) {
            device.setUDP(true);
            StaticDatas.WanORLan = "LAN";
            StaticDatas.realTimeData = AnalyticalTooles.analyticalRealTimeData(reply, ctx);
            L.i("实时数据(UDP)===>LAN " + StaticDatas.realTimeData.getDatas().size() + "条线路");
            ctx.sendBroadcast(new Intent("cn.update.realtime"));
        } else {
            device.setUDP(false);
            StaticDatas.WanORLan = "WAN";
            L.i("电箱局域网无应答或拒绝===>" + reply);
        }
    }
}
