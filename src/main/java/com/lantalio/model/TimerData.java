/*
 * Holds a verId and a list of TimerRecData that starts empty; setData appends each timer in call
 * order, and getDatas returns that same list.
 */
package com.lantalio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时列表
 */
public class TimerData {
    private String verId;
    private List<TimerRecData> datas = new ArrayList<TimerRecData>();

    public String getVerId() {
        return verId;
    }

    public void setVerId(String verId) {
        this.verId = verId;
    }

    public List<TimerRecData> getDatas() {
        return datas;
    }

    public void setData(TimerRecData data) {
        datas.add(data);
    }
}
