/*
 * Stores one scene condition as eight strings: id, mac and addrs, followed by elecType, calcType,
 * compType, compValue and logicType. No member evaluates or combines conditions; the class only
 * keeps the values a caller sets and hands them back unchanged.
 */
package com.lantalio.model;

/**
 * 场景条件
 */
public class ConditionData {
    private String id;
    private String mac;
    private String addrs;
    private String elecType;
    private String calcType;
    private String compType;
    /**
     * compValue is kept as text, so a numeric comparison needs parsing first; Tooles.isNumber
     * returns true for "220" or "-0.5" and false for "220V" or ".5".
     */
    private String compValue;
    private String logicType;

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

    public String getElecType() {
        return elecType;
    }

    public void setElecType(String elecType) {
        this.elecType = elecType;
    }

    public String getCalcType() {
        return calcType;
    }

    public void setCalcType(String calcType) {
        this.calcType = calcType;
    }

    public String getCompType() {
        return compType;
    }

    public void setCompType(String compType) {
        this.compType = compType;
    }

    public String getCompValue() {
        return compValue;
    }

    public void setCompValue(String compValue) {
        this.compValue = compValue;
    }

    public String getLogicType() {
        return logicType;
    }

    public void setLogicType(String logicType) {
        this.logicType = logicType;
    }
}
