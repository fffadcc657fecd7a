/*
 * Main screen. It loads the saved boxes, shows a pager of menu and switch pages, and every five
 * seconds asks both the cloud server over HTTP and the box on the local network over UDP for
 * real-time data. Replies come back as the broadcast "cn.update.realtime", which refreshes the
 * menu page, while "cn.update.selectDevice" reloads the pager and queries the new box at once. The
 * activity publishes itself in StaticDatas.mainActivity and registers with SysApplication, and
 * onDestroy undoes each registration made in onCreate.
 */
package com.lantalio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantalio.adapter.MainPagerAdapter;
import com.lantalio.application.SysApplication;
import com.lantalio.common.IntefaceManager;
import com.lantalio.common.RealTimeUDP;
import com.lantalio.common.StaticDatas;
import com.lantalio.db.DevicesDB;
import com.lantalio.model.ChannelData;

/**
 * 功能：主界面（菜单页和开关页）
 */
public class MainActivity extends BaseActivity {
    private static final int REFRESH_TIME = 5000;   //刷新间隔
    /**
     * Whole part of the summed power of the lines wired straight to the incoming line, pushed into
     * the menu adapter by updateTotalChannelElectricity.
     */
    public int curElectricity = 0;   //进线的总用电量
    private MainPagerAdapter pagerAdapter;
    private LinearLayout pageDots;
    private MyBroadcastReceiver myBroadcastReceiver;
    private Handler refreshHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        StaticDatas.mainActivity = this;
        // Boxes are loaded before the first refresh is posted, because refresh does nothing while
        // StaticDatas.deviceData is null.
        loadDevices();
        pageDots = findViewById(R.id.page_dots);
        ViewPager viewPager = findViewById(R.id.main_pager);
        pagerAdapter = new MainPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        IntentFilter iF = new IntentFilter();
        iF.addAction("cn.update.realtime");
        iF.addAction("cn.update.selectDevice");
        myBroadcastReceiver = new MyBroadcastReceiver();
        registerReceiver(myBroadcastReceiver, iF);
        SysApplication.getInstance().addActivity(this);
        // The first query runs as soon as onCreate returns, since this is a plain post; the
        // runnable then re-posts itself every REFRESH_TIME.
        refreshHandler.post(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-repeating query; without this the runnable would keep posting itself and
        // holding on to this activity after it is gone.
        refreshHandler.removeCallbacks(refreshRunnable);
        unregisterReceiver(myBroadcastReceiver);
        StaticDatas.mainActivity = null;
        SysApplication.getInstance().removeActivity(this);
    }

    //手机上保存的电箱，第一个为当前电箱
    private void loadDevices() {
        DevicesDB devicesDB = new DevicesDB(this);
        devicesDB.open();
        // Clearing first keeps a recreated main screen from appending a second copy of the saved
        // boxes.
        StaticDatas.userDevices.clear();
        StaticDatas.userDevices.addAll(devicesDB.getDevices());
        devicesDB.close();
        // The first saved box is chosen only when none is selected yet, so a selection made
        // earlier survives when the main screen is recreated.
        if (StaticDatas.deviceData == null && StaticDatas.userDevices.size() > 0) {
            StaticDatas.deviceData = StaticDatas.userDevices.get(0);
        }
    }

    //定时向云服务器和局域网内的电箱查询实时数据
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
            refreshHandler.postDelayed(this, REFRESH_TIME);
        }
    };

    private void refresh() {
        if (StaticDatas.deviceData == null) {
            return;
        }
        // Both queries are sent each time, and any reply that passes its own checks overwrites
        // StaticDatas.realTimeData.
        IntefaceManager.getRealTimeData(this);
        RealTimeUDP realTimeUDP = RealTimeUDP.getInstance();
        // The UDP reply is parsed and broadcast with this context.
        realTimeUDP.context = this;
        realTimeUDP.sendSwitchConfig();
    }

    /**
     * 显示页数圆点
     */
    public void showPageCount(int count) {
        pageDots.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.page_dot);
            dot.setPadding(6, 0, 6, 0);
            pageDots.addView(dot);
        }
    }

    /**
     * 进线（直连）的总用电量，显示在菜单的用电量上
     */
    public void updateTotalChannelElectricity() {
        double total = 0;
        for (ChannelData data : StaticDatas.channelDatas.values()) {
            // Only lines whose totalChannelId is "-1" count, and lines with a null power are
            // skipped. For example, powers "120.5" and "80.7" give a total of 201.2, which is
            // stored as 201.
            if ("-1".equals(data.getTotalChannelId()) && data.getPower() != null) {
                total += Double.parseDouble(data.getPower());
            }
        }
        // The cast drops the fraction rather than rounding.
        curElectricity = (int) total;
        // The adapter update is posted to the UI thread, so this method can be called from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Until the pager has built its menu page there is no menuAdapter, and the new
                // total is kept only in curElectricity.
                if (pagerAdapter != null && pagerAdapter.menuAdapter != null) {
                    pagerAdapter.menuAdapter.electricity = curElectricity;
                    pagerAdapter.menuAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void menuAction(View v) {
        // The view's tag holds the menu position as an Integer. Position 8 opens the switch
        // settings, and every other position does nothing here.
        int position = (Integer) v.getTag();
        if (position == 8) {   //开关设置
            startActivity(new Intent(this, SwitchLimitActivity.class));
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.update.realtime")) {
                pagerAdapter.updateMenuAdapter();
            } else if (action.equals("cn.update.selectDevice")) {
                pagerAdapter.updateData();
                refresh();
            }
        }
    }
}
