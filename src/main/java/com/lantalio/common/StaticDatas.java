/*
 * Process-wide state shared by screens, database helpers and network callbacks. deviceData is read
 * at call time by every HTTP and UDP request and by every database query keyed by mac, so changing
 * it redirects all later work to the new box.
 */
package com.lantalio.common;

import com.lantalio.activity.MainActivity;
import com.lantalio.model.AccountLoginData;
import com.lantalio.model.AlarmRecData;
import com.lantalio.model.ChannelData;
import com.lantalio.model.DeviceData;
import com.lantalio.model.EleApplRecData;
import com.lantalio.model.RealTimeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局共享数据
 */
public class StaticDatas {
    public static RealTimeData realTimeData;   //当前电箱的实时数据
    public static DeviceData deviceData;   //当前选中的电箱
    public static List<DeviceData> userDevices = new ArrayList<DeviceData>();   //手机上保存的电箱
    public static HashMap<String,ChannelData> channelDatas = new HashMap<String,ChannelData>();   //线路地址->线路
    public static HashMap<String,String> nodeDatas = new HashMap<String,String>();   //线路地址->线路名称
    public static HashMap<String,List<EleApplRecData>> channelEleAppDatas = new HashMap<String,List<EleApplRecData>>();   //线路->电器
    public static HashMap<String,HashMap<String,AlarmRecData>> eleAppStateDatas = new HashMap<String,HashMap<String,AlarmRecData>>();   //节点->电器最新状态
    public static AccountLoginData accountData;   //小区账号
    public static String userId;   //登录用户id
    public static boolean isRef = false;   //开关设置是否需要刷新
    public static String WanORLan = "WAN";   //电箱在局域网应答后为LAN
    /**
     * Set in MainActivity.onCreate and cleared back to null in its onDestroy.
     */
    public static MainActivity mainActivity;   //主界面
}
