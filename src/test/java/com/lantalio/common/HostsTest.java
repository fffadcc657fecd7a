package com.lantalio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lantalio.Waits;
import com.lantalio.db.WiringDB;
import com.lantalio.model.ChannelData;
import com.lantalio.model.DeviceData;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.HostStub;

/** 实时数据和修改指令经替身主机（stubs/）走一遍 HTTP 和 UDP */
@RunWith(RobolectricTestRunner.class)
public class HostsTest {
    /**
     * The stub keys its per-box lines on this login id, which is why savesReachTheBox reads them
     * back with stub.line(MAC, n).
     */
    private static final String MAC = "A0B1C2D3E4F5";
    private HostStub stub;
    private Application app;
    private final List<Integer> codes = new ArrayList<>();
    /**
     * The callback returns List.add's result, which is true, so each message counts as handled
     * once its what value has been recorded.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> codes.add(msg.what));

    @Before
    public void setUp() {
        stub = HostStub.start();
        app = RuntimeEnvironment.getApplication();
        DeviceData device = new DeviceData();
        device.setLoginId(MAC);
        device.setPasswork("123456");
        device.setIp("127.0.0.1");
        StaticDatas.deviceData = device;
        // StaticDatas is static, so values survive from one test to the next; without this reset,
        // realTimeData left by an earlier test would satisfy the != null waits at once.
        StaticDatas.realTimeData = null;
        StaticDatas.WanORLan = "WAN";
        StaticDatas.channelDatas.clear();
        StaticDatas.nodeDatas.clear();
    }

    @After
    public void tearDown() {
        // refusedOrSilentHostsLeaveTheBoxOffline stops the stub itself partway through, so this
        // call can be the second stop on the same stub.
        stub.stop();
    }

    @Test
    public void refreshOverHttp() {
        IntefaceManager.getRealTimeData(app);
        Waits.until(() -> StaticDatas.realTimeData != null);
        assertTrue(StaticDatas.deviceData.isOnline());
        assertEquals(4, StaticDatas.realTimeData.getDatas().size());
        assertEquals("客厅照明", StaticDatas.realTimeData.getDatas().get(1).getName());
        assertEquals(1, StaticDatas.realTimeData.getLineDatas().size());
        WiringDB wiringDB = new WiringDB(app);
        wiringDB.open();
        // The refresh fills the wiring table: channel 1 is top level (-1) and channel 3 hangs
        // under channel 1.
        assertEquals("-1", wiringDB.getTotalChannelId("1"));
        assertEquals("1", wiringDB.getTotalChannelId("3"));
        wiringDB.close();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked, because the refresh may send other intents before
        // this one.
        assertEquals("cn.update.realtime", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void refreshOverUdp() {
        RealTimeUDP realTimeUDP = RealTimeUDP.getInstance();
        // The UDP singleton is given the application context directly before sending, because no
        // screen has set it in this test.
        realTimeUDP.context = app;
        realTimeUDP.sendSwitchConfig();
        Waits.until(() -> StaticDatas.realTimeData != null);
        assertTrue(StaticDatas.deviceData.isUDP());
        // A UDP reply flips the link mode from the WAN set in setUp to LAN.
        assertEquals("LAN", StaticDatas.WanORLan);
        assertEquals(4, StaticDatas.realTimeData.getDatas().size());
        ChannelData in = StaticDatas.realTimeData.getDatas().get(0);
        assertEquals("总进线", in.getName());
        assertEquals("8.1", in.getbA());
        assertEquals("250", StaticDatas.channelDatas.get("4").getMxgy());
    }

    @Test
    public void refusedOrSilentHostsLeaveTheBoxOffline() {
        // The password is wrong and online is forced to true, so the wait for false shows that the
        // refusal is what turned the box offline.
        StaticDatas.deviceData.setPasswork("000000");
        StaticDatas.deviceData.setOnline(true);
        IntefaceManager.getRealTimeData(app);
        Waits.until(() -> !StaticDatas.deviceData.isOnline());
        assertEquals("密码错误", StaticDatas.deviceData.getFailMessage());
        assertNull(StaticDatas.realTimeData);

        // With the stub stopped the UDP request gets no answer, and the code is expected to drop
        // isUDP and fall back from LAN to WAN.
        stub.stop();
        StaticDatas.deviceData.setUDP(true);
        StaticDatas.WanORLan = "LAN";
        RealTimeUDP.getInstance().sendSwitchConfig();
        Waits.until(() -> !StaticDatas.deviceData.isUDP());
        assertEquals("WAN", StaticDatas.WanORLan);
    }

    @Test
    public void savesReachTheBox() throws Exception {
        RequestParams params = new RequestParams();
        params.put("cmd", "LIMIT_CURRENT");
        params.put("value1", "2");
        // The box stores this value divided by 100, so 1200 is read back as mxgl 12 below.
        params.put("value5", 1200);
        IntefaceManager.sendRemotectrl(params, handler);
        Waits.until(() -> codes.size() == 1);
        assertEquals(1, (int) codes.get(0));
        assertEquals(12, stub.line(MAC, 2).getInt("mxgl"));

        IntefaceManager.sendWiring("2", "2", handler);   //接到自己，被拒绝
        Waits.until(() -> codes.size() == 2);
        assertEquals(5, (int) codes.get(1));

        UDPManager.getInstance().sendModifyName("3", "主卧插座", handler);
        Waits.until(() -> codes.size() == 3);
        // Renaming goes over UDP but reports through the same handler, so codes gets its third
        // entry here.
        assertEquals(9, (int) codes.get(2));
        assertEquals("主卧插座", stub.line(MAC, 3).getString("title"));
    }
}
