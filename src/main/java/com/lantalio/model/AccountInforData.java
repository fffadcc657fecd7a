/*
 * Plain holder for one resident: name, phone, device, building, unit and room as strings, plus the
 * alarm record tied to them.
 */
package com.lantalio.model;

/**
 * 小区住户及其报警
 */
public class AccountInforData {
    private String name;
    private String phone;
    private String device;
    private String buildNumber;
    private String unitNumber;
    private String roomNumber;
    /**
     * The alarm record is null until it is set, so readers must check it before use.
     */
    private AlarmRecData alarmData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getUnitNumber() {
        return unitNumber;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public AlarmRecData getAlarmData() {
        return alarmData;
    }

    public void setAlarmData(AlarmRecData alarmData) {
        this.alarmData = alarmData;
    }
}
