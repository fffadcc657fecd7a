/*
 * Holds one scene action as four strings, id, mac, addrs and actionType, with only getters and
 * setters, so every field stays null until a caller sets it and no value is checked or converted.
 */
package com.lantalio.model;

/**
 * 场景动作
 */
public class ActionData {
    private String id;
    private String mac;
    private String addrs;
    private String actionType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAddrs() {
        return addrs;
    }

    public void setAddrs(String addrs) {
        this.addrs = addrs;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }
}
