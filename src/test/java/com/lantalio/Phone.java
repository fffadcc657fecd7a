package com.lantalio;

import com.lantalio.common.StaticDatas;
import com.lantalio.db.DevicesDB;
import com.lantalio.model.DeviceData;

import org.robolectric.RuntimeEnvironment;

/** The phone as a user who added the stand-in's first box left it: the box saved, nothing loaded yet. */
public class Phone {
    public static final String MAC = "A0B1C2D3E4F5";

    public static void withSavedBox() {
        StaticDatas.deviceData = null;
        StaticDatas.realTimeData = null;
        StaticDatas.mainActivity = null;
        StaticDatas.WanORLan = "WAN";
        StaticDatas.channelDatas.clear();
        StaticDatas.nodeDatas.clear();
        StaticDatas.userDevices.clear();
        DeviceData box = new DeviceData();
        box.setLoginId(MAC);
        box.setPasswork("123456");
        box.setName("一楼电箱");
        box.setIp("127.0.0.1");
        DevicesDB devicesDB = new DevicesDB(RuntimeEnvironment.getApplication());
        devicesDB.open();
        devicesDB.insert(box);
        devicesDB.close();
    }
}
