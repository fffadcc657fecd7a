/*
 * Lets the user switch the current box from a drop-down list of saved boxes. Each show() call
 * builds a new ListView over MainDevicesAdapter and a focusable PopupWindow under the anchor, and
 * turns the arrow up while it is open. A pick makes the box at that position in
 * StaticDatas.userDevices the current deviceData, drops realTimeData, sends the
 * "cn.update.selectDevice" broadcast and then dismisses the popup.
 */
package com.lantalio.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lantalio.activity.R;
import com.lantalio.adapter.MainDevicesAdapter;
import com.lantalio.common.StaticDatas;

/**
 * 选择电箱的下拉列表
 */
public class DevicesView {
    private Activity activity;
    private View anchor;
    private ImageView arrow;

    public DevicesView(Activity activity, View anchor, ImageView arrow) {
        this.activity = activity;
        this.anchor = anchor;
        this.arrow = arrow;
    }

    public void show() {
        ListView listView = new ListView(activity);
        listView.setAdapter(new MainDevicesAdapter(activity));
        final PopupWindow popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resetting the arrow here covers every way the popup closes, including the
                // dismiss at the end of a pick.
                arrow.setImageResource(R.drawable.select_down);
            }
        });
        // The click position indexes StaticDatas.userDevices directly, so the adapter's rows must
        // follow that list's order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 选中的电箱成为当前电箱，旧的实时数据作废
                StaticDatas.deviceData = StaticDatas.userDevices.get(position);
                StaticDatas.realTimeData = null;
                activity.sendBroadcast(new Intent("cn.update.selectDevice"));
                popup.dismiss();
            }
        });
        arrow.setImageResource(R.drawable.select_up);
        popup.showAsDropDown(anchor);
    }
}
