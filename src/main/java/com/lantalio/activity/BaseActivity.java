/*
 * Base activity that holds the selected line and the box mac for the screens that extend it.
 */
package com.lantalio.activity;

import android.app.Activity;

import com.lantalio.model.ChannelData;

/**
 * 界面基类：当前线路和电箱mac
 */
public class BaseActivity extends Activity {
    public ChannelData channelData;   //当前选中的线路
    public String mac;   //当前电箱的mac
}
