/*
 * Collects independent static helpers: a loading dialog, a numeric-string test, a network check,
 * an icon lookup by channel name, a splitter for bracketed lists and saving the logged-in user id.
 * They share no state, so they can be called in any order.
 */
package com.lantalio.toole;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantalio.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class Tooles {

    /**
     * 加载中对话框：转圈加提示文字
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(msg);
        layout.addView(textView);
        Dialog dialog = new Dialog(context);
        // Not cancelable, so back presses and outside taps leave it showing; the caller must
        // dismiss it once the work ends.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * 是否为数字（可带符号和小数）
     */
    public static boolean isNumber(String str) {
        // Needs at least one digit before any dot and one after it: "+3", "-0.25" and "12" match,
        // while ".5", "5.", "1e3" and "" do not; null returns false instead of throwing.
        return str != null && str.matches("[-+]?[0-9]+(\\.[0-9]+)?");
    }

    /**
     * 网络状态：0为无网络，1为已连接
     */
    public static int checkNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which falls through to 0
        // just like a missing service.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return 1;
        }
        return 0;
    }

    /**
     * 根据线路名称选择图标
     */
    public static int getChannelIcon(String name) {
        if (name != null) {
            // Checks run in this order, so a name containing both 灯 and 插座 gets the light icon;
            // null or an unmatched name gets the default icon.
            if (name.contains("灯") || name.contains("照明")) {
                return R.drawable.channel_light;
            } else if (name.contains("插座")) {
                return R.drawable.channel_socket;
            } else if (name.contains("空调")) {
                return R.drawable.channel_aircon;
            }
        }
        return R.drawable.channel_default;
    }

    /**
     * 线路待确认的开关状态；本程序不发送开关指令，所以没有待确认的状态
     */
    public static String channelState(String infoId) {
        return "";
    }

    /**
     * 把"[a,b]"形式的文字拆成各项
     */
    public static List<String> StringReplace(String str) {
        List<String> list = new ArrayList<String>();
        if (str == null) {
            return list;
        }
        // Strips every bracket and double quote, not only the outer ones, then splits on commas;
        // for "[\"a\", b,,]" the text becomes "a, b,," and the result is [a, b], since items are
        // trimmed and blanks dropped.
        String[] items = str.replace("[", "").replace("]", "").replace("\"", "").split(",");
        for (String item : items) {
            if (item.trim().length() > 0) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * 保存登录用户
     */
    public static void saveLoginData(String userId, Context context) {
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // commit writes before returning, on the calling thread, and each call overwrites the
        // previous userId in the login preferences.
        sp.edit().putString("userId", userId).commit();
    }
}
