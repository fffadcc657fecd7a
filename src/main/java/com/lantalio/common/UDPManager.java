/*
 * Sends JSON commands to the current box over UDP on the local network and waits for a single
 * reply datagram. Each send adds mac and password, runs on a new thread named after the cmd, and
 * hands the reply text, or null, to a Reply. Each sendModify method wraps one setting into
 * sendCmd, which reports 9 or 10 to the caller's Handler.
 */
package com.lantalio.common;

import android.os.Handler;

import com.lantalio.activity.R;
import com.lantalio.application.SysApplication;
import com.lantalio.model.DeviceData;
import com.lantalio.toole.AnalyticalTooles;
import com.lantalio.toole.L;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * 局域网内直接向电箱发送指令（UDP）
 */
public class UDPManager {
    private static final int TIMEOUT = 3000;   //等电箱应答的毫秒数
    private static UDPManager instance;

    /**
     * 电箱的应答，超时或出错时为null；在后台线程上回调
     */
    interface Reply {
        void onReply(String json);
    }

    public static synchronized UDPManager getInstance() {
        if (instance == null) {
            instance = new UDPManager();
        }
        return instance;
    }

    public void sendModifyName(String infoId, String name, Handler handler) {
        sendCmd("SET_TITLE", infoId, name, handler);
    }

    public void sendModifyPWR(String infoId, int power, Handler handler) {
        sendCmd("LIMIT_POWER", infoId, power, handler);
    }

    //电流单位为安
    public void sendModifyCUR(String infoId, int current, Handler handler) {
        sendCmd("LIMIT_CURRENT", infoId, current, handler);
    }

    //接入的上级线路，进线直连为-1
    public void sendModifyZNO(String infoId, String totalChannelId, Handler handler) {
        sendCmd("SET_WIRING", infoId, totalChannelId, handler);
    }

    public void sendModifyControl(String infoId, int control, Handler handler) {
        sendCmd("SET_CONTROL", infoId, control, handler);
    }

    public void sendModifyVisibility(String infoId, int visibility, Handler handler) {
        sendCmd("SET_VISIBILITY", infoId, visibility, handler);
    }

    public void sendModifyAutoClose(String infoId, int autoClose, Handler handler) {
        sendCmd("SET_AUTOCLOSE", infoId, autoClose, handler);
    }

    /**
     * 修改指令：应答成功发9，失败或超时发10
     */
    private void sendCmd(String cmd, String infoId, Object value, final Handler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
            // Digit-only addresses of up to nine digits are sent as numbers, which keeps
            // Integer.valueOf in range: "12" becomes 12 and "012" also becomes 12, while a
            // ten-digit address stays a string.
            json.put("addr", infoId != null && infoId.matches("[0-9]{1,9}") ? (Object) Integer.valueOf(infoId) : infoId);   //线路地址按数字发
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(json, new Reply() {
            @Override
            public void onReply(String reply) {
                // A null result from analyticalCMD counts as success; any other value is logged as
                // the failure text.
                String fail = AnalyticalTooles.analyticalCMD(reply);
                L.i("UDP应答===>" + reply + " " + fail);
                // This runs on the UDP thread, and the Handler delivers the message on its own
                // looper.
                handler.sendEmptyMessage(fail == null ? 9 : 10);
            }
        });
    }

    /**
     * 在后台线程把一条指令（补上当前电箱的mac和密码）发给当前电箱，等一个应答数据报
     */
    static void send(final JSONObject json, final Reply reply) {
        // The box and port are read on the calling thread, so the command goes to the box selected
        // at send time even if the selection changes while the thread runs.
        final DeviceData device = StaticDatas.deviceData;
        final int port = SysApplication.getInstance().getResources().getInteger(R.integer.box_udp_port);
        try {
            if (device != null) {
                json.put("mac", device.getLoginId());
                json.put("password", device.getPasswork());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = device == null ? null : device.getIp();
                // With no box or an empty IP, no datagram is sent and the Reply gets null straight
                // away on the new thread.
                reply.onReply(ip == null || ip.length() == 0 ? null : request(ip, port, json.toString()));
            }
        }, "udp-" + json.optString("cmd")).start();
    }

    //一来一回，超时或出错返回null
    private static String request(String ip, int port, String text) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(TIMEOUT);
            socket.connect(InetAddress.getByName(ip), port);   //只收这个电箱的应答
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(out, out.length));
            // A reply longer than this 16 KB buffer is cut to the buffer size.
            byte[] buf = new byte[16 * 1024];
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            socket.receive(in);
            return new String(in.getData(), 0, in.getLength(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            L.i("UDP无应答===>" + ip + ":" + port + " " + e);
            return null;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
