/*
 * A row of 0-9 NumberPickers, one per digit, for entering a whole number. The constructor spreads
 * the initial value across the pickers, and getMaxPower() joins them back without leading zeros.
 */
package com.lantalio.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * 按位选择数值：每一位一个0-9的选择器
 */
public class MaxPowerView extends LinearLayout {
    private NumberPicker[] pickers;

    public MaxPowerView(Context context, int digits, String value) {
        super(context);
        setOrientation(HORIZONTAL);
        pickers = new NumberPicker[digits];
        // A null or non-digit value falls back to "", which the padding turns into all zeros.
        String number = value != null && value.matches("[0-9]+") ? value : "";
        // 不足位数时前面补0，超过时取后面的位数
        while (number.length() < digits) {
            number = "0" + number;
        }
        // With 3 digits, "70" pads to "070", while "12345" keeps only its last three, "345".
        number = number.substring(number.length() - digits);
        for (int i = 0; i < digits; i++) {
            pickers[i] = new NumberPicker(context);
            pickers[i].setMinValue(0);
            pickers[i].setMaxValue(9);
            pickers[i].setValue(number.charAt(i) - '0');
            addView(pickers[i]);
        }
    }

    /**
     * 选中的数值，去掉前面的0（全为0时为空）
     */
    public String getMaxPower() {
        StringBuilder sb = new StringBuilder();
        for (NumberPicker picker : pickers) {
            if (sb.length() > 0 || picker.getValue() > 0) {
                sb.append(picker.getValue());
            }
        }
        return sb.toString();
    }
}
