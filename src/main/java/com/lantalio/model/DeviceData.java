/*
 * Holds one device's connection details and state: login fields, name, city, ip, the two equipment
 * type strings and ssID, plus the flags choose, online and UDP and a failMessage string. Flags
 * default to false and strings to null. Nothing here connects, validates the ip or ties
 * failMessage to online, so any such consistency is kept by whoever sets these fields.
 */
package com.lantalio.model;

/**
 * 电箱（设备）信息及连接状态
 */
public class DeviceData {
    private String loginId;
    /**
     * passwork is returned exactly as stored, with no transformation on the way in or out.
     */
    private String passwork;
    private String name;
    private String city;
    private String ip;
    private String equipmentType;
    private String equipmentTypeInfo;
    private String ssID;
    private boolean choose;
    private boolean online;
    /**
     * The field is named UDP in capitals with isUDP and setUDP as accessors; bean introspection
     * derives the property name UDP, because a name whose first two letters are upper case is left
     * as is.
     */
    private boolean UDP;
    private String failMessage;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPasswork() {
        return passwork;
    }

    public void setPasswork(String passwork) {
        this.passwork = passwork;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getEquipmentTypeInfo() {
        return equipmentTypeInfo;
    }

    public void setEquipmentTypeInfo(String equipmentTypeInfo) {
        this.equipmentTypeInfo = equipmentTypeInfo;
    }

    public String getSsID() {
        return ssID;
    }

    public void setSsID(String ssID) {
        this.ssID = ssID;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isUDP() {
        return UDP;
    }

    public void setUDP(boolean UDP) {
        this.UDP = UDP;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
