/*
 * Holds one schedule setting as a state flag and four strings: date, hour, minutes and datetime.
 * datetime is stored apart from date, hour and minutes and no member builds one from the others,
 * so updating one side leaves the other unchanged.
 */
package com.lantalio.model;

/**
 * 漏电自检设置
 */
public class LeakData {
    private boolean state;
    private String date;
    private String hour;
    private String minutes;
    private String datetime;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
