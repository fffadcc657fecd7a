/*
 * Describes one timer as five strings: autoid, channel, weekday, time and status. weekday and time
 * are kept as raw text with no format checks, so a weekday given in "[a,b]" form can be split with
 * Tooles.StringReplace.
 */
package com.lantalio.model;

/**
 * 一条定时
 */
public class TimerRecData {
    private String autoid;
    private String channel;
    private String weekday;
    private String time;
    private String status;

    public String getAutoid() {
        return autoid;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
