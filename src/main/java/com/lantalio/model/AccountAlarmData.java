/*
 * Plain holder for one alarm entry of a residential account: day, unit and room numbers, type and
 * time, all kept as strings.
 */
package com.lantalio.model;

/**
 * 小区月报警
 */
public class AccountAlarmData {
    /**
     * None of the fields are parsed or checked; the setters store any string, including null.
     */
    private String day;
    private String unitNumber;
    private String roomNumber;
    private String type;
    private String time;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
