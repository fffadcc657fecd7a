/*
 * Shows a settings screen for the lines of the selected electrical device: a left list of lines
 * and a right list of settings, both built from the shared StaticDatas.realTimeData. Tapping a
 * line stores its index in limitPosition. Tapping a setting reloads that line into channelData and
 * then either opens SwitchLimitEditActivity or shows a choice dialog here. A chosen value passes
 * through a confirmation dialog and is sent by HTTP through IntefaceManager when the device is
 * online, or by UDPManager when it is reached over UDP with an IP; results come back as message
 * codes on handler. Broadcasts for new real-time data or a new device rebuild the lists through
 * updateView.
 */
package com.lantalio.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lantalio.adapter.LimitLeftAdapter;
import com.lantalio.adapter.LimitRightAdapter;
import com.lantalio.application.SysApplication;
import com.lantalio.common.IntefaceManager;
import com.lantalio.common.RealTimeUDP;
import com.lantalio.common.StaticDatas;
import com.lantalio.common.UDPManager;
import com.lantalio.db.WiringDB;
import com.lantalio.model.ChannelData;
import com.lantalio.model.RealTimeData;
import com.lantalio.toole.L;
import com.lantalio.toole.Tooles;
import com.lantalio.view.CustomDialog;
import com.lantalio.view.DevicesView;
import com.lantalio.view.MaxPowerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：开关设置
 */
public class SwitchLimitActivity extends BaseActivity{
    /**
     * Adapters for the two lists. Both stay null until real-time data exists and updateView
     * creates them, so every use checks for null first.
     */
    private LimitLeftAdapter lAdapter;
    private LimitRightAdapter rAdapter;
    /**
     * Index of the selected line in StaticDatas.realTimeData.getDatas(). It is public, so code
     * outside this class can read it, and it goes back to 0 when another device is selected.
     */
    public int limitPosition = 0;
    /**
     * Overlay that stays visible while there is no real-time data. It is hidden once data is
     * present and shown again when another device is selected.
     */
    private RelativeLayout loadingbg1;
    private MyBroadcastReceiver myBroadcastReceiver;
    private ListView lvLeft, lvRight;
    private Dialog loadingDialog;
    /**
     * Lines offered in the wiring choice dialog, in the same order as its items, so a chosen item
     * index maps straight back to a line. It is refilled on each showSelectTotalChannel call.
     */
    private List<ChannelData> lineDatas = new ArrayList<>();
    /**
     * Copy of the real-time line list, replaced by a fresh ArrayList whenever data arrives;
     * public, so code outside this class can read it.
     */
    public List<ChannelData> datas = new ArrayList<>();
    /**
     * Upper bounds computed when the power or current dialog opens and read later by that dialog's
     * save listener.
     */
    private int maxPower, maxCurrent;
    /**
     * Selects the wording of the result toasts for handler codes 2 and 3. Only
     * gateProtectionAction changes it, setting false for LAN or UDP saves.
     */
    private boolean isHttps = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switchlimit);
        // initview must run before initdata, because initdata hides loadingbg1 and sets adapters
        // on the lists that initview looks up.
        initview();
        initdata();
        // Both actions are handled by MyBroadcastReceiver. New real-time data refreshes the lists,
        // and a device switch first resets the selection. onDestroy unregisters the receiver.
        IntentFilter iF = new IntentFilter();
        iF.addAction("cn.update.realtime");
        iF.addAction("cn.update.selectDevice");
        myBroadcastReceiver = new MyBroadcastReceiver();
        registerReceiver(myBroadcastReceiver, iF);
        // Paired with removeActivity in onDestroy, so the application's activity list holds this
        // screen only while it exists.
        SysApplication.getInstance().addActivity(this);
    }

    protected void initview() {
        lvLeft = findViewById(R.id.lvLeft);
        lvLeft.setOnItemClickListener(leftItemClick);
        lvRight = findViewById(R.id.lvRight);
        lvRight.setOnItemClickListener(rightItemClick);
        loadingbg1 = findViewById(R.id.loadingbg1);
    }

    protected void initdata() {
        // With no real-time data yet, the overlay stays visible and both adapters stay null.
        // updateView builds them when a broadcast arrives with data.
        if (StaticDatas.realTimeData != null && StaticDatas.realTimeData.getDatas().size() > 0) {
            loadingbg1.setVisibility(View.GONE);
            // The first line starts as the current line, matching limitPosition's initial value of
            // 0.
            channelData = StaticDatas.realTimeData.getDatas().get(0);
            datas = new ArrayList<>(StaticDatas.realTimeData.getDatas());
            lAdapter = new LimitLeftAdapter(this);
            lvLeft.setAdapter(lAdapter);
            rAdapter = new LimitRightAdapter(this);
            lvRight.setAdapter(rAdapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared only after the right list is redrawn. A flag set before the adapters
        // exist therefore stays set for a later resume.
        if(StaticDatas.isRef){
            if(rAdapter!=null){
                rAdapter.notifyDataSetChanged();
                StaticDatas.isRef = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myBroadcastReceiver != null) unregisterReceiver(myBroadcastReceiver);
        // datas is this screen's own ArrayList, so clearing it leaves the list held by StaticDatas
        // intact.
        lineDatas.clear();
        datas.clear();
        SysApplication.getInstance().removeActivity(this);
    }

    // 线路名称左边list的点击事件监听
    AdapterView.OnItemClickListener leftItemClick = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Only the index is stored here; channelData is reloaded from it when a setting is
            // tapped. Both lists are redrawn so they reflect the new index.
            limitPosition = position;
            L.i("limitPosition：" + limitPosition + "--------position：" + position);
            if (lAdapter != null) {
                lAdapter.notifyDataSetChanged();
            }
            if (rAdapter != null) {
                rAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * rightItemClick:(所有参数设置的点击事件监听).
     * <p>
     *
     */
    AdapterView.OnItemClickListener rightItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int option,
                                long id) {
            // Guards the get below: with no real-time data, taps on settings do nothing.
            if (StaticDatas.realTimeData == null || StaticDatas.realTimeData.getDatas().size() <= 0) {
                return;
            }
            // The line is read again from the shared list at limitPosition on every tap, so each
            // edit starts from the current real-time values and not an older copy.
            channelData = StaticDatas.realTimeData.getDatas().get(limitPosition);
            if (channelData == null) {
                return;
            }
            String type = channelData.getType();
            // mac keeps its previous value when no device or login id is known.
            if (StaticDatas.deviceData != null && StaticDatas.deviceData.getLoginId() != null) {
                mac = StaticDatas.deviceData.getLoginId();
            }
            Intent intent;
            // Options 0 to 2 mean the same for every line type. For types 120 and 180, options 3
            // to 5 open the editor for voltage, leakage and temperature, and 6 opens the wiring
            // choice. For other types, 3 is wiring, 4 display, 5 remote control and 6 the
            // auto-open protection choice.
            switch (option) {
                case 0:// 线路名称
                    intent = new Intent(SwitchLimitActivity.this,
                            SwitchLimitEditActivity.class);
                    // Each editor launch passes the line and mac. name carries the setting's
                    // title, and value and unit are added only for the numeric limits.
                    intent.putExtra("ChannelData", channelData);
                    intent.putExtra("mac", mac);
                    intent.putExtra("name", "线路名称");
                    startActivity(intent);
                    break;
                case 1:// 功率限额
                    intent = new Intent(SwitchLimitActivity.this,
                            SwitchLimitEditActivity.class);
                    intent.putExtra("ChannelData", channelData);
                    intent.putExtra("mac", mac);
                    intent.putExtra("name", "功率限额");
                    intent.putExtra("value", channelData.getMxgg());
                    intent.putExtra("unit", "W");
                    startActivity(intent);
                    break;
                case 2:// 电流限额
                    intent = new Intent(SwitchLimitActivity.this,
                            SwitchLimitEditActivity.class);
                    intent.putExtra("ChannelData", channelData);
                    intent.putExtra("mac", mac);
                    intent.putExtra("name", "电流限额");
                    intent.putExtra("value", channelData.getMxgl());
                    intent.putExtra("unit", "A");
                    startActivity(intent);
                    break;
                case 3:// 电压限额
                    if (type != null && (type.equals("120")
                            || type.equals("180"))) {
                        intent = new Intent(SwitchLimitActivity.this,
                                SwitchLimitEditActivity.class);
                        intent.putExtra("ChannelData", channelData);
                        intent.putExtra("mac", mac);
                        intent.putExtra("name", "电压限额");
                        startActivity(intent);
                    } else {
                        channelSettingAction();
                    }
                    break;
                case 4:// 漏电流限额
                    if (type != null && (type.equals("120")
                            || type.equals("180"))) {
                        intent = new Intent(SwitchLimitActivity.this,
                                SwitchLimitEditActivity.class);
                        intent.putExtra("ChannelData", channelData);
                        intent.putExtra("mac", mac);
                        intent.putExtra("name", "漏电流限额");
                        intent.putExtra("value", channelData.getMxld());
                        intent.putExtra("unit", "mA");
                        startActivity(intent);
                    } else {
                        // On lines of other types, option 4 opens the display yes/no choice,
                        // preselected from the line's current visibility.
                        showControlChannel("显示", channelData.getVisibility());
                    }
                    break;
                case 5:// 温度限额
                    if (type != null && (type.equals("120")
                            || type.equals("180"))) {
                        intent = new Intent(SwitchLimitActivity.this,
                                SwitchLimitEditActivity.class);
                        intent.putExtra("ChannelData", channelData);
                        intent.putExtra("mac", mac);
                        intent.putExtra("name", "温度限额");
                        intent.putExtra("value", channelData.getMxgw());
                        intent.putExtra("unit", "℃");
                        startActivity(intent);
                    } else {
                        // On lines of other types, option 5 opens the remote-control yes/no
                        // choice, preselected from the line's current control value.
                        showControlChannel("遥控", channelData.getControl());
                    }
                    break;
                case 6:// 线路连接
                    if (type != null && (type.equals("120")
                            || type.equals("180"))) {
                        channelSettingAction();
                    } else {
                        // On lines of other types, option 6 opens the protection choice,
                        // preselected from the line's autoClose value.
                        showGateProtection(channelData.getAutoClose());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 展示可以同步的地址
    public void autoAddressAction(View v) {
        // The address page opens only in LAN mode or when the device is reached over UDP.
        // Otherwise a toast asks for the local network and nothing opens.
        if (!StaticDatas.WanORLan.equals("LAN") && !StaticDatas.deviceData.isUDP()) {
            Toast.makeText(this, "请在局域网内使用！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, AutoAddress1Activity.class);
        startActivity(intent);
    }

    public void maxPowerAction() {// 最大功率设置
        if (channelData == null) return;
        // Reset so that a line without a specification leaves maxPower at 0, which the save check
        // below treats as having no upper bound.
        maxPower = 0;
        String mxgg = channelData.getMxgg();
        // Voltage factor for the bound: 220 by default, 660 for types 380 and 180.
        int powerV = 220;
        String type = channelData.getType();
        if (type != null && (type.equals("380")
                || type.equals("180"))) {
            powerV = 660;
        }

        // Digit count for the MaxPowerView field. It is at least 5, and without a specification it
        // is widened to fit the stored value.
        int maxLength = 5;
        if (channelData.getSpecification() != null && channelData.getSpecification().length() > 0) {// 如果有断路器规格根据规格来算出功率，否则取之前的
            // Specification codes 139, 140 and 141 are replaced by 250, 400 and 630 before
            // multiplying; any other value is used as it is. Example: "32" on type 380 gives 32 ×
            // 660 = 21120 and a 5-digit field. "139" on another type gives 250 × 220 = 55000.
            int ma = Integer.parseInt(channelData.getSpecification());
            if(ma==139) ma = 250;
            else if(ma==140) ma = 400;
            else if(ma==141) ma = 630;

            maxPower = ma * powerV;
            maxLength = ("" + maxPower).length();
        } else if (mxgg != null && mxgg.length() > 0) {
            // Without a specification the field only grows to fit the stored value. For example, a
            // stored "123456" gives 6 digits.
            int length = mxgg.length();
            if (length >= maxLength) maxLength = length;
        }

        final MaxPowerView view = new MaxPowerView(this, maxLength, channelData
                .getMxgg());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择设定的最大功率");
        builder.setView(view);
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String power = view.getMaxPower();
                // An empty entry counts as 0, and 0 is refused with a toast before any sending.
                if (power != null && power.length() == 0) power = "0";
                if (power.equals("0")) {
                    Toast.makeText(SwitchLimitActivity.this, "最大功率值要大于0瓦！",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Accepted up to maxPower, or at any size when maxPower is 0 because no
                // specification was known. Example: with maxPower 7040, "8000" is refused and the
                // toast names 7040. An accepted value is stored on channelData and then confirmed
                // and sent by settingDialog.
                if (power != null && (Integer.valueOf(power) <= maxPower || maxPower == 0)) {// 可以设置
                    channelData.setMxgg(power);
                    settingDialog("功率限额", power);
                } else {
                    Toast.makeText(SwitchLimitActivity.this, "超过" + channelData.getName() + "的最大功率额定值" + maxPower + "瓦了",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // 添加取消按钮
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                    }
                });
        builder.show();
    }

    public void maxCurrentAction() {// 最大电流设置
        if (channelData == null) return;
        // Defaults used when the line has no specification: a bound of 135 and a three-digit
        // field.
        maxCurrent = 135;
        int maxLength = 3;
        if (channelData.getSpecification() != null && channelData.getSpecification().length() > 0) {
            int ma = Integer.parseInt(channelData.getSpecification());
            if(ma==139) ma = 250;
            else if(ma==140) ma = 400;
            else if(ma==141) ma = 630;

            // The bound is 1.5 times the specification, rounded, after 139, 140 and 141 are mapped
            // to 250, 400 and 630. Example: "32" gives round(48.0) = 48 and a 2-digit field, and
            // "139" gives 375. A result below 1, such as from "0", falls back to 135.
            maxCurrent = (int) Math.round(ma * 1.5);
            if (maxCurrent < 1) maxCurrent = 135;
            maxLength = ("" + maxCurrent).length();
        }
        final MaxPowerView view = new MaxPowerView(this, maxLength, channelData
                .getMxgl());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择设定的最大电流");
        builder.setView(view);
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String power = view.getMaxPower();
                if (power != null && power.length() == 0) power = "0";
                if (power.equals("0")) {
                    Toast.makeText(SwitchLimitActivity.this, "最大电流值要大于0安！",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // Accepted up to maxCurrent. With the default bound, "150" is refused and the
                // toast names 135.
                if (power != null && (Integer.valueOf(power) <= maxCurrent || maxCurrent == 0)) {// 可以设置
                    channelData.setMxgl(power);
                    settingDialog("电流限额", power);
                } else {
                    Toast.makeText(SwitchLimitActivity.this, "超过" + channelData.getName() + "的最大电流额定值" + maxCurrent + "安了",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // 添加取消按钮
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                    }
                });
        builder.show();
    }

    // 漏电流限额与温度限额使用(最大3位数)
    public void maxParameterAction(final String title) {
        // Starts as "0", so a title other than the two handled shows 0, and saving it does nothing
        // because the save switch has no default arm.
        String mxgw = "0";
        if (channelData == null) return;
        switch (title) {
            case "温度限额":
                mxgw = channelData.getMxgw();
                break;
            case "漏电流限额":
                mxgw = channelData.getMxld();
                break;
            default:
                break;
        }
        final MaxPowerView view = new MaxPowerView(this, 3, mxgw);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择设定的" + title);
        builder.setView(view);
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String valueStr = view.getMaxPower();
                // An empty entry becomes "0". Unlike power and current, 0 is accepted here and no
                // upper bound is checked.
                if (valueStr != null && valueStr.length() == 0) {
                    valueStr = "0";
                }
                switch (title) {
                    case "温度限额":
                        channelData.setMxgw(valueStr);
                        settingDialog("温度限额", valueStr);
                        break;
                    case "漏电流限额":
                        channelData.setMxld(valueStr);
                        settingDialog("漏电流限额", valueStr);
                        break;
                }
            }
        });
        // 添加取消按钮
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int i) {
                    }
                });
        builder.show();
    }

    /**
     * channelSettingAction:(线路接入设置).
     * <p>
     *
     */
    @SuppressWarnings("deprecation")
    private void channelSettingAction() {
        // Checked in order: network present, device online or reachable over UDP, and a line
        // selected. Only when all pass does the wiring choice open. The offline toast uses the
        // device's fail message when one is set.
        if (Tooles.checkNetState(this) == 0) {
            Toast.makeText(this, "无网络，请先连接网络！", Toast.LENGTH_SHORT).show();
            return;
        } else if (StaticDatas.deviceData == null || (!StaticDatas.deviceData.isOnline() && !StaticDatas.deviceData.isUDP())) {
            String message = "您连接的电箱不在线！";
            if (StaticDatas.deviceData != null && StaticDatas.deviceData.getFailMessage() != null && StaticDatas.deviceData.getFailMessage().length() > 0)
                message = StaticDatas.deviceData.getFailMessage();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        } else if (channelData == null) {
            Toast.makeText(this, "请选择线路！", Toast.LENGTH_SHORT).show();
        } else {
            showSelectTotalChannel();
        }
    }

    private void updateUdpTag() {
        // After a UDP save succeeded: the loading dialog is closed and the switch config is asked
        // for again, so the list shows the saved value.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        RealTimeUDP realTimeUDP = RealTimeUDP.getInstance();
        realTimeUDP.context = SwitchLimitActivity.this;
        realTimeUDP.sendSwitchConfig();
    }

    /**
     * Builds the remote-control request for the titled limit and sends it through IntefaceManager,
     * with handler receiving the result codes. Power and current put the line id in value1.
     * Leakage and temperature put it in nodeNo, with a fixed type and the value in upper.
     */
    private void updateHttpTag(String title, String valueStr) {
        RequestParams params = new RequestParams();
        switch (title) {
            case "功率限额":
                params.put("cmd", "LIMIT_POWER");
                params.put("value1", channelData.getInfoId());
                params.put("value4", valueStr);
                break;
            case "电流限额":
                // Current is sent multiplied by 100: "16" goes out as 1600 in value5. Power is
                // sent as typed, in value4.
                int data = Integer.parseInt(valueStr);
                data = data * 100;
                params.put("cmd", "LIMIT_CURRENT");
                params.put("value1", channelData.getInfoId());
                params.put("value5", data);
                break;
            case "漏电流限额":
                params.put("cmd", "LIMIT_LEAKAGE_CURRENT");
                params.put("type", "0xC9");
                params.put("nodeNo", channelData.getInfoId());
                params.put("upper", valueStr);
                break;
            case "温度限额":
                params.put("cmd", "LIMIT_TEMPERATURE");
                params.put("type", "0xCA");
                params.put("nodeNo", channelData.getInfoId());
                params.put("upper", valueStr);
                break;
        }
        IntefaceManager.sendRemotectrl(params, handler);
    }

    private void settingDialog(String title, final String valueStr) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("是否确定要修改" + title + "?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Online is tested first, so the HTTP path is used whenever the device is
                        // online, even if UDP is also set. When neither test holds, the
                        // confirmation only closes and nothing is sent.
                        if (StaticDatas.deviceData.isOnline()) {
                            loadingDialog = Tooles.createLoadingDialog(
                                    SwitchLimitActivity.this, "保存中，请稍等...");
                            loadingDialog.show();
                            updateHttpTag(title, valueStr);
                        } else if (StaticDatas.deviceData.isUDP()
                                && StaticDatas.deviceData.getIp().length() > 0) {
                            loadingDialog = Tooles.createLoadingDialog(
                                    SwitchLimitActivity.this, "保存中，请稍等...");
                            loadingDialog.show();
                            // Over UDP only power and current are sent. The other titles show a
                            // not-supported toast and close the loading dialog at once.
                            switch (title) {
                                case "功率限额":
                                    UDPManager.getInstance().sendModifyPWR(channelData.getInfoId(), Integer.parseInt(valueStr), handler);
                                    break;
                                case "电流限额":
                                    UDPManager.getInstance().sendModifyCUR(channelData.getInfoId(), Integer.parseInt(valueStr), handler);
                                    break;
                                case "电压限额":
                                    Toast.makeText(SwitchLimitActivity.this, "电压限额暂不支持局域网设置参数功能！", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    break;
                                case "漏电流限额":
                                    Toast.makeText(SwitchLimitActivity.this, "漏电流限额暂不支持局域网设置参数功能！", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    break;
                                case "温度限额":
                                    Toast.makeText(SwitchLimitActivity.this, "温度限额暂不支持局域网设置参数功能！", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    break;
                            }
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Receives the result codes from the send calls. Every handled code except 1 closes the
     * loading dialog and shows a toast. Code 1 waits 3000 ms and then posts code 3, which reports
     * success. Codes 2 and 3 choose their wording by isHttps; 4 and 5 always use the save wording.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handler.sendEmptyMessageDelayed(3, 3000);
                    break;
                case 2:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    if (isHttps) {
                        Toast.makeText(SwitchLimitActivity.this, "保存失败",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SwitchLimitActivity.this, "修改失败",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    if (isHttps) {
                        Toast.makeText(SwitchLimitActivity.this, "保存成功",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SwitchLimitActivity.this, "修改成功",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    Toast.makeText(SwitchLimitActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    Toast.makeText(SwitchLimitActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    break;
                // Code 9 resends the switch config over UDP and reports success; code 10 closes the
                // loading dialog and reports failure.
                case 9:
                    updateUdpTag();
                    Toast.makeText(SwitchLimitActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    if (loadingDialog != null) loadingDialog.dismiss();
                    Toast.makeText(SwitchLimitActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void backAction(View v) {
        finish();
    }

    /**
     * selectDeviceAction:(选择已注册的设备).
     *
     */
    public void selectDeviceAction(View v) {
        ImageView iv = findViewById(R.id.selecticon);
        DevicesView dv = new DevicesView(SwitchLimitActivity.this, v, iv);
        dv.show();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("cn.update.realtime")) {
                updateView();
            } else if(action.equals("cn.update.selectDevice")) {
                loadingbg1.setVisibility(View.VISIBLE);
                isDevice = true;
                limitPosition = 0;
                channelData = null;
                if (lAdapter != null) {
                    lAdapter.notifyDataSetChanged();
                }
                updateView();
            }

        }

    }

    /**
     * Set by a device switch and cleared by updateView once it has rebuilt the right adapter.
     */
    private boolean isDevice = false;

    private void updateView() {
        // With no data, nothing changes and the overlay keeps its current visibility.
        if (StaticDatas.realTimeData != null && StaticDatas.realTimeData.getDatas().size() > 0) {
            loadingbg1.setVisibility(View.GONE);
            datas = new ArrayList<>(StaticDatas.realTimeData.getDatas());
            // channelData is kept across ordinary refreshes. It is reset to the first line only
            // after a device switch, or when no line was set yet.
            if (channelData == null) {
                channelData = StaticDatas.realTimeData.getDatas().get(0);
                limitPosition = 0;
            }
            // The adapters are created here the first time data arrives, in the case where
            // initdata found none.
            if (lAdapter == null) {
                lAdapter = new LimitLeftAdapter(this);
                lvLeft.setAdapter(lAdapter);
            } else {
                lAdapter.notifyDataSetChanged();
            }
            if (rAdapter == null) {
                rAdapter = new LimitRightAdapter(this);
                lvRight.setAdapter(rAdapter);
            } else {
                if (isDevice) {
                    rAdapter = new LimitRightAdapter(this);
                    lvRight.setAdapter(rAdapter);
                    isDevice = false;
                } else {
                    rAdapter.notifyDataSetChanged();
                }

            }

        }

    }

    /**
     * 进线直连
     */
    private void showSelectTotalChannel() {
        // The stored parent of this line is read from WiringDB, and the database is closed again
        // before the dialog is built.
        WiringDB wiringDB = new WiringDB(this);
        wiringDB.open();
        String fatherId = wiringDB.getTotalChannelId(channelData.getInfoId());
        wiringDB.close();
        final List<String> list = new ArrayList<>();
        int checkedItem = -1;
        lineDatas.clear();
        if (StaticDatas.realTimeData != null) {
            List<ChannelData> channelDatas = StaticDatas.realTimeData.getLineDatas();
            String lineId;
            String def = "";
            String name;
            int i = 0;
            // The current line is left out of the choices. The index i counts only lines that were
            // added, so checkedItem, list and lineDatas stay aligned. For lines A, B and C with B
            // current and C as its parent, the list is [A, C, 进线直连] with checkedItem = 1.
            for (ChannelData lineData : channelDatas) {
                lineId = lineData.getInfoId();
                if (lineId != null && !lineId.equals(channelData.getInfoId())) {
                    name = lineData.getName();
                    if (name == null) name = def;
                    list.add(name);
                    lineDatas.add(lineData);
                    if (fatherId != null && fatherId.length() > 0) {
                        if (lineId != null && lineId.equals(fatherId)) {// 选中上一次选择的主线路
                            checkedItem = i;
                        }
                    }
                    i++;
                }
            }
        }
        list.add("进线直连");
        final CharSequence[] items = list.toArray(new String[list.size()]);
        if (fatherId != null && fatherId.length() > 0) {
            // A stored parent of "-1" means direct entry was chosen before, so the last item is
            // preselected. If checkedItem stays -1, no item is checked.
            if (fatherId != null && fatherId.equals("-1")) checkedItem = list.size() - 1;// 说明之前是选择了进线直连
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择它要接入的线路？");
        // Tapping an item closes this list and opens a confirmation for that item index.
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                showtotalChannelDialog(item);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showtotalChannelDialog(final int position) {
        String channelName = channelData.getName();
        String message = "您是否确定" + channelName + "是进线直连？";
        // Any index below lineDatas.size() names a line from lineDatas; the last index is direct
        // entry. Example: with lineDatas [A, C], item 1 asks to connect to C, and item 2 asks for
        // direct entry and later sends "-1". The local channelData here is the picked line, while
        // the field still holds the line being set.
        if (lineDatas != null && position < lineDatas.size()) {// 只要没有选择进线直连都是带分路的线路
            ChannelData channelData = lineDatas.get(position);
            String lineName = channelData.getName();
            message = "您是否确定" + channelName + "接入" + lineName + "？";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String channelId = channelData.getInfoId();
                        String lineId = "-1";
                        if (lineDatas != null && position < lineDatas.size()) {// 只要没有选择进线直连都是带分路的线路
                            ChannelData channelData = lineDatas.get(position);
                            lineId = channelData.getInfoId();
                        }
                        // The line's id and the chosen parent id are sent by HTTP when the device
                        // is online, otherwise over UDP when an IP is known; handler receives the
                        // result.
                        if (channelId == null || lineId == null) return;
                        if (StaticDatas.deviceData.isOnline()) {
                            loadingDialog = Tooles.createLoadingDialog(SwitchLimitActivity.this, "保存中，请稍等...");
                            loadingDialog.show();
                            IntefaceManager.sendWiring(channelId, lineId, handler);
                        } else if (StaticDatas.deviceData.isUDP() && StaticDatas.deviceData.getIp().length() > 0) {
                            loadingDialog = Tooles.createLoadingDialog(SwitchLimitActivity.this, "保存中，请稍等...");
                            loadingDialog.show();
                            UDPManager.getInstance().sendModifyZNO(channelId, lineId, handler);
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 断电恢复是否自动分闸保护
     *
     * @param type 当前是否自动分闸保护
     */
    private void showGateProtection(int type) {
        final List<String> list = new ArrayList<String>();
        list.add("是");
        list.add("否");
        final CharSequence[] items = list.toArray(new String[list.size()]);
        int checkedItem = 0;
        // Any value other than 0 preselects 是, and 0 preselects 否. The picked item is turned back
        // into 1 for 是 and 0 for 否.
        if (type == 0) checkedItem = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("断电恢复是否自动分闸保护？");
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                L.i("which===>" + item);
                int value = 1;
                if (item == 1) {// 不自动分合闸保护
                    value = 0;
                }
                gateProtectionAction(value);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 遥控，显示
     *
     * @param message      提示语：遥控还是显示
     * @param defaultValue 默认是否显示/遥控
     */
    private void showControlChannel(final String message, int defaultValue) {
        List<String> list = new ArrayList<String>();
        list.add("是");
        list.add("否");
        final CharSequence[] items = list.toArray(new String[list.size()]);
        int checkedItem = 0;
        // Uses the same 1/0 mapping as the protection choice. message decides whether the value
        // goes to displayAction or remoteAction.
        if (defaultValue == 0) checkedItem = 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择该线路是否" + message + "？");
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                L.i("which===>" + item);
                int position = 1;
                if (item == 1) {// 不显示/不遥控
                    position = 0;
                }
                switch (message) {
                    case "显示":
                        displayAction(position);
                        break;
                    case "遥控":
                        remoteAction(position);
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 遥控操作
     *
     * @param control 是否支持遥控
     */
    private void remoteAction(final int control) {
        // Both guards run before the confirmation is shown. check shows its own toast when it
        // fails.
        if (channelData == null) return;
        if (!check()) return;
        String title = "是否设置此开关能遥控？";
        if (control != 1) title = "是否设置此开关不能遥控？";
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(title);
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String infoId = channelData.getInfoId();
                        int visibility = channelData.getVisibility();
                        int position = channelData.getPosition();
                        // The request object copies the line's id, position and current
                        // visibility, and only control takes the new value.
                        ChannelData channel = new ChannelData();
                        channel.setInfoId(infoId);
                        channel.setPosition(position);
                        channel.setControl(control);
                        channel.setVisibility(visibility);
                        if (StaticDatas.deviceData.isOnline()) {
                            loadingDialog = Tooles.createLoadingDialog(SwitchLimitActivity.this, "请稍等...");
                            loadingDialog.show();
                            IntefaceManager.sendControl(channel, handler);
                        } else if (StaticDatas.deviceData.isUDP() && StaticDatas.deviceData.getIp().length() > 0) {
                            loadingDialog = Tooles.createLoadingDialog(SwitchLimitActivity.this, "请稍等...");
                            loadingDialog.show();
                            UDPManager.getInstance().sendModifyControl(infoId, control, handler);
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 显示操作
     *
     * @param visibility 是否显示
     */
    private void displayAction(final int visibility) {
        if (channelData == null) return;
        if (!check()) return;
        String title = "是否设置此开关显示？";
        if (visibility != 1) title = "是否设置此开关不显示？";
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(title);
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String infoId = channelData.getInfoId();
                        int control = channelData.getControl();
                        int position = channelData.getPosition();
                        // The request object copies the line's id, position and current control
                        // value, and only visibility takes the new value.
                        ChannelData channel = new ChannelData();
                        channel.setInfoId(infoId);
                        channel.setPosition(position);
                        channel.setControl(control);
                        channel.setVisibility(visibility);
                        if (StaticDatas.deviceData.isOnline()) {
                            loadingDialog = Tooles.createLoadingDialog(SwitchLimitActivity.this, "请稍等...");
                            loadingDialog.show();
                            IntefaceManager.sendVisibility(channel, handler);
                        } else if (StaticDatas.deviceData.isUDP() && StaticDatas.deviceData.getIp().length() > 0) {
                            loadingDialog = Tooles.createLoadingDialog(SwitchLimitActivity.this, "请稍等...");
                            loadingDialog.show();
                            UDPManager.getInstance().sendModifyVisibility(infoId, visibility, handler);
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 断电恢复是否自动分闸保护
     *
     * @param isProtect 是否自动分闸
     */
    private void gateProtectionAction(final int isProtect) {
        if (channelData == null) return;
        if (!check()) return;
        String title = "是否设置此开关断电恢复自动分闸保护？";
        if (isProtect != 1) title = "是否设置此开关断电恢复不自动分闸保护？";
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(title);
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String infoId = channelData.getInfoId();
                        int control = channelData.getControl();
                        int position = channelData.getPosition();
                        int visibility = channelData.getVisibility();
                        // The request object copies all of the line's current values and adds the
                        // new autoClose value.
                        ChannelData channel = new ChannelData();
                        channel.setInfoId(infoId);
                        channel.setPosition(position);
                        channel.setControl(control);
                        channel.setVisibility(visibility);
                        channel.setAutoClose(isProtect);
                        if (StaticDatas.deviceData.isOnline()) {
                            loadingDialog = Tooles.createLoadingDialog(SwitchLimitActivity.this, "请稍等...");
                            loadingDialog.show();
                            // isHttps is set before sending, so the result toast uses the 修改
                            // wording in LAN mode and the 保存 wording otherwise. The UDP branch
                            // below always uses 修改.
                            if (StaticDatas.WanORLan.equals("LAN") && StaticDatas.deviceData != null) isHttps = false;
                            else isHttps = true;
                            IntefaceManager.sendAutoClose(channel, handler);
                        } else if (StaticDatas.deviceData.isUDP() && StaticDatas.deviceData.getIp().length() > 0) {
                            loadingDialog = Tooles.createLoadingDialog(SwitchLimitActivity.this, "请稍等...");
                            loadingDialog.show();
                            isHttps = false;
                            UDPManager.getInstance().sendModifyAutoClose(infoId, isProtect, handler);
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Applies the same first two tests as channelSettingAction, without the line check. It returns
     * false after showing the matching toast.
     */
    private boolean check() {
        if (Tooles.checkNetState(this) == 0) {
            Toast.makeText(this, "无网络，请先连接网络！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StaticDatas.deviceData == null || (!StaticDatas.deviceData.isOnline() && !StaticDatas.deviceData.isUDP())) {
            String message = "您连接的电箱不在线！";
            if (StaticDatas.deviceData != null && StaticDatas.deviceData.getFailMessage() != null && StaticDatas.deviceData.getFailMessage().length() > 0)
                message = StaticDatas.deviceData.getFailMessage();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
