/*
 * Carries one alarm or state record as plain fields: autoid, datetime, node, type, info, process
 * and mac as strings, plus an isread flag; the class only stores and returns values, with no
 * parsing or checks.
 */
package com.lantalio.model;

/**
 * 一条报警/状态记录
 */
public class AlarmRecData {
    private String autoid;
    private String datetime;
    private String node;
    private String type;
    private String info;
    /**
     * Defaults to false until setIsread is called, so a freshly built record reports isread as
     * false.
     */
    private boolean isread;
    private String process;
    private String mac;

    public String getAutoid() {
        return autoid;
    }

    public void setAutoid(String autoid) {
        this.autoid = autoid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The getter is named isIsread because the is prefix is added to a field already called
     * isread; bean introspection still derives the property name isread from it.
     */
    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
