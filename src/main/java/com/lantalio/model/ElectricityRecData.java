/*
 * Holds one channel's energy figures as three strings, last_electricity, curmonth_electricity and
 * curyear_electricity, alongside the channel text. Values are stored unparsed, so sums or
 * comparisons need parsing first, and nothing here checks how the three values relate.
 */
package com.lantalio.model;

/**
 * 一条线路的用电量
 */
public class ElectricityRecData {
    private String channel;
    private String last_electricity;
    private String curmonth_electricity;
    private String curyear_electricity;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLast_electricity() {
        return last_electricity;
    }

    public void setLast_electricity(String last_electricity) {
        this.last_electricity = last_electricity;
    }

    public String getCurmonth_electricity() {
        return curmonth_electricity;
    }

    public void setCurmonth_electricity(String curmonth_electricity) {
        this.curmonth_electricity = curmonth_electricity;
    }

    public String getCuryear_electricity() {
        return curyear_electricity;
    }

    public void setCuryear_electricity(String curyear_electricity) {
        this.curyear_electricity = curyear_electricity;
    }
}
