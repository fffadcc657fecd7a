/*
 * Collects one device snapshot: header strings such as verId, deviceId, dateTime, timezoneId,
 * panelState, ssID, hardware, version and serverProtocol, plus three separate lists of
 * ChannelData. Each list starts empty and grows only through its own add method, setData,
 * setLineData or setTotalRoadData, so the same ChannelData can sit in more than one list if a
 * caller adds it to each. Getters return the lists themselves, so a caller that modifies a
 * returned list changes this snapshot directly.
 */
package com.lantalio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 电箱实时数据
 */
public class RealTimeData {
    private String verId;
    private String deviceId;
    /**
     * dateTime and timezoneId are separate strings; nothing here combines them, so interpreting
     * the time needs both.
     */
    private String dateTime;
    private String timezoneId;
    private String panelState;
    private String ssID;
    private String hardware;
    private String version;
    private String serverProtocol;
    private List<ChannelData> datas = new ArrayList<ChannelData>();
    private List<ChannelData> lineDatas = new ArrayList<ChannelData>();
    private List<ChannelData> totalRoadDatas = new ArrayList<ChannelData>();

    public String getVerId() {
        return verId;
    }

    public void setVerId(String verId) {
        this.verId = verId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getPanelState() {
        return panelState;
    }

    public void setPanelState(String panelState) {
        this.panelState = panelState;
    }

    public String getSsID() {
        return ssID;
    }

    public void setSsID(String ssID) {
        this.ssID = ssID;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getServerProtocol() {
        return serverProtocol;
    }

    public void setServerProtocol(String serverProtocol) {
        this.serverProtocol = serverProtocol;
    }

    public List<ChannelData> getDatas() {
        return datas;
    }

    /**
     * Appends rather than replaces; no member of this class clears the lists, so clearing goes
     * through the list returned by the matching getter.
     */
    public void setData(ChannelData data) {
        datas.add(data);
    }

    public List<ChannelData> getLineDatas() {
        return lineDatas;
    }

    public void setLineData(ChannelData data) {
        lineDatas.add(data);
    }

    public List<ChannelData> getTotalRoadDatas() {
        return totalRoadDatas;
    }

    public void setTotalRoadData(ChannelData data) {
        totalRoadDatas.add(data);
    }
}
