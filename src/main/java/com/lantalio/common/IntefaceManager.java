/*
 * HTTP calls to the cloud server. Every request goes through post, which appends a path to the
 * server_url string, adds the current box's mac and password, and sends the form through the one
 * shared client. The real-time query checks the reply, stores the parsed data and broadcasts
 * cn.update.realtime. The settings calls report to the caller's Handler through answer, using
 * codes 1 and 2, except wiring, which uses 4 and 5.
 */
package com.lantalio.common;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lantalio.application.SysApplication;
import com.lantalio.activity.R;
import com.lantalio.model.ChannelData;
import com.lantalio.model.DeviceData;
import com.lantalio.toole.AnalyticalTooles;
import com.lantalio.toole.L;

import cz.msebera.android.httpclient.Header;

/**
 * 云服务器接口（HTTP）
 */
public class IntefaceManager {

    //所有请求共用一个客户端；回调在发起请求的线程（主线程）上执行
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        //失败时只重试一次，界面会定时再刷新
        client.setMaxRetriesAndTimeout(1, 1000);
    }

    /**
     * 查询当前电箱的实时数据，结果放入StaticDatas.realTimeData并广播cn.update.realtime
     */
    public static void getRealTimeData(final Context context) {
        // The box is captured at send time so that the reply can be matched against the selection
        // when it arrives.
        final DeviceData device = StaticDatas.deviceData;
        if (device == null) {
            return;
        }
        post("realtime", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {
                onReply(statusCode, json);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable e) {
                // Failures take the same path as successes, so the box's online flag is also set
                // from a failed request's body and status code.
                onReply(statusCode, json);
            }

            private void onReply(int statusCode, String json) {
                if (json == null) {
                    json = "";
                }
                //应答回来前已换了电箱，丢弃
                if (StaticDatas.deviceData != device) {
                    return;
                }
                // Whatever analyticalLoginData returns for this body and status code becomes the
                // box's online flag; the real-time data is parsed and broadcast only when it is
                // true.
                boolean online = AnalyticalTooles.analyticalLoginData(json, false, true, true, statusCode);
                device.setOnline(online);
                L.i("实时数据(HTTP)===>" + statusCode + " online=" + online);
                if (online) {
                    StaticDatas.realTimeData = AnalyticalTooles.analyticalRealTimeData(json, context);
                    context.sendBroadcast(new Intent("cn.update.realtime"));
                }
            }
        });
    }

    /**
     * 远程控制：参数由界面组好（cmd、value1…）
     */
    public static void sendRemotectrl(RequestParams params, Handler handler) {
        // post adds mac and password to these params as well.
        post("remotectrl", params, answer(handler, 1, 2));
    }

    /**
     * 局域网下修改线路名称、功率限额、电流限额
     */
    public static void sendLimit(ChannelData channelData, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("addr", channelData.getInfoId());
        params.put("title", channelData.getName());
        params.put("mxgg", channelData.getMxgg());
        params.put("mxgl", channelData.getMxgl());
        post("limit", params, answer(handler, 1, 2));
    }

    /**
     * 线路接入的上级线路（进线直连为-1）
     */
    public static void sendWiring(String channelId, String totalChannelId, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("addr", channelId);
        params.put("totalChannelId", totalChannelId);
        // Success is reported as 4 and failure as 5, unlike the other settings calls, so one
        // Handler can tell a wiring reply apart.
        post("wiring", params, answer(handler, 4, 5));
    }

    /**
     * 是否遥控
     */
    public static void sendControl(ChannelData channelData, Handler handler) {
        sendFlag("control", channelData.getInfoId(), channelData.getControl(), handler);
    }

    /**
     * 是否显示
     */
    public static void sendVisibility(ChannelData channelData, Handler handler) {
        sendFlag("visibility", channelData.getInfoId(), channelData.getVisibility(), handler);
    }

    /**
     * 断电恢复是否自动分闸保护
     */
    public static void sendAutoClose(ChannelData channelData, Handler handler) {
        sendFlag("autoClose", channelData.getInfoId(), channelData.getAutoClose(), handler);
    }

    //线路的一个开关量（0或1），接口名为其小写
    private static void sendFlag(String name, String addr, int value, Handler handler) {
        RequestParams params = new RequestParams();
        params.put("addr", addr);
        params.put(name, value);
        post(name.toLowerCase(), params, answer(handler, 1, 2));
    }

    /**
     * 表单POST到服务器地址+接口名，带上当前电箱的mac和密码
     */
    private static void post(String path, RequestParams params, TextHttpResponseHandler responseHandler) {
        // The path is appended as is, so the server_url string must end where a path can directly
        // follow.
        String url = SysApplication.getInstance().getString(R.string.server_url) + path;
        L.i("POST " + url + " params===>" + params);   //密码之前记录，不写进日志
        // With no box selected, the request goes out without mac and password.
        if (StaticDatas.deviceData != null) {
            params.put("mac", StaticDatas.deviceData.getLoginId());
            params.put("password", StaticDatas.deviceData.getPasswork());
        }
        client.post(url, params, responseHandler);
    }

    /**
     * 检查应答，成功发ok，失败（含网络失败）发fail
     */
    private static TextHttpResponseHandler answer(final Handler handler, final int ok, final int fail) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {
                // A successful HTTP status alone is not enough: ok is sent only when
                // analyticalLoginData accepts the body.
                boolean is = AnalyticalTooles.analyticalLoginData(json == null ? "" : json, true, true, true, statusCode);
                L.i("应答===>" + json);
                handler.sendEmptyMessage(is ? ok : fail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable e) {
                // This call runs only for its side effects; its result is ignored and the outcome
                // is always fail.
                AnalyticalTooles.analyticalLoginData(json == null ? "" : json, true, true, true, statusCode);
                L.i("请求失败===>" + statusCode + " " + e);
                handler.sendEmptyMessage(fail);
            }
        };
    }
}
