/*
 * Lists the lines in the current box's real-time data as rows of the form "地址<id>  <name>" in a
 * simple list view, built once when the screen is created.
 */
package com.lantalio.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lantalio.common.StaticDatas;
import com.lantalio.model.ChannelData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：展示可以同步的地址（电箱上报的每条线路的地址和名称）
 */
public class AutoAddress1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.autoaddress1);
        List<String> items = new ArrayList<String>();
        // With no real-time data yet the list stays empty, and nothing refreshes it later, so data
        // that arrives afterwards shows only when the screen is reopened.
        if (StaticDatas.realTimeData != null) {
            for (ChannelData data : StaticDatas.realTimeData.getDatas()) {
                items.add("地址" + data.getInfoId() + "  " + data.getName());
            }
        }
        ListView listView = findViewById(R.id.address_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }
}
