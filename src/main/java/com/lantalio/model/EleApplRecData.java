/*
 * Describes one appliance as seven strings: autoid, channel, type, name, power, sleeppower and
 * status. channel is plain text, not a reference to a ChannelData, so linking an appliance to a
 * channel means matching this text in the caller.
 */
package com.lantalio.model;

/**
 * 一个电器
 */
public class EleApplRecData {
    private String autoid;
    private String channel;
    private String type;
    private String name;
    /**
     * power and sleeppower are unparsed strings; check them with Tooles.isNumber before doing
     * arithmetic.
     */
    private String power;
    private String sleeppower;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getSleeppower() {
        return sleeppower;
    }

    public void setSleeppower(String sleeppower) {
        this.sleeppower = sleeppower;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
