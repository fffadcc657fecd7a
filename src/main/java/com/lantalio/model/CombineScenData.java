/*
 * Describes one scene as six strings: id, name, staffId, status, timeRanges and weekday.
 * timeRanges and weekday are each stored as a single raw string, so any list encoded in them must
 * be split by the caller, for example with Tooles.StringReplace for "[a,b]" text.
 */
package com.lantalio.model;

/**
 * 场景
 */
public class CombineScenData {
    private String id;
    private String name;
    private String staffId;
    /**
     * status is a free string; no set of allowed values is enforced here.
     */
    private String status;
    private String timeRanges;
    private String weekday;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimeRanges() {
        return timeRanges;
    }

    public void setTimeRanges(String timeRanges) {
        this.timeRanges = timeRanges;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
