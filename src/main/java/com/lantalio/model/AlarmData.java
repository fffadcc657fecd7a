/*
 * Groups alarm records under one verId in two separate lists of AlarmRecData, stateDatas and
 * alarmDatas, which start empty and are filled one record at a time.
 */
package com.lantalio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警记录
 */
public class AlarmData {
    private String verId;
    private List<AlarmRecData> stateDatas = new ArrayList<AlarmRecData>();
    private List<AlarmRecData> alarmDatas = new ArrayList<AlarmRecData>();

    public String getVerId() {
        return verId;
    }

    public void setVerId(String verId) {
        this.verId = verId;
    }

    public List<AlarmRecData> getStateDatas() {
        return stateDatas;
    }

    /**
     * Appends to stateDatas rather than replacing it, whatever the name suggests; duplicates and
     * null are kept exactly as given.
     */
    public void setStateData(AlarmRecData data) {
        stateDatas.add(data);
    }

    public List<AlarmRecData> getAlarmDatas() {
        return alarmDatas;
    }

    public void setAlarmData(AlarmRecData data) {
        alarmDatas.add(data);
    }
}
