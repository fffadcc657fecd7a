/*
 * Holds the readings and settings of one channel as a serializable bean, so an instance can pass
 * through Java serialization. Most readings are strings stored exactly as given, with no parsing,
 * unit conversion or range checks. Fields fall into groups: identity and labels, an a_ prefixed
 * set, an mx prefixed set, int and boolean settings, and per-phase values prefixed a, b, c and n.
 * Every member is a plain getter or setter, so no field depends on another. No serialVersionUID is
 * declared, so Java derives one from the class shape, and adding, removing or retyping a field
 * makes earlier serialized instances fail to deserialize.
 */
package com.lantalio.model;

import java.io.Serializable;

/**
 * 线路（开关）实时数据
 */
public class ChannelData implements Serializable {
    /**
     * infoId and name are free strings; nothing here checks that they are unique or non-empty.
     */
    private String infoId;
    private String name;
    /**
     * oc, enablectrl and deadLine default to false, and no member links these flags to each other
     * or to control, so any agreement between them is kept by callers.
     */
    private boolean oc;
    private String alarm;
    private String ver;
    private String model;
    private String specification;
    private boolean enablectrl;
    /**
     * The a_ prefixed readings are raw strings, so any arithmetic needs parsing first;
     * Tooles.isNumber accepts forms such as "-12.5" or "230" but rejects "1e3", ".5" and "".
     */
    private String a_v;
    private String a_a;
    private String a_t;
    private String a_ld;
    private String a_p;
    private String a_cosinp;
    private String power;
    /**
     * The mx prefixed values are likewise untyped strings with no range checks.
     */
    private String mxgy;
    private String mxqy;
    private String mxgw;
    private String mxdw;
    private String mxld;
    private String mxgl;
    private String mxgg;
    /**
     * control, visibility and autoClose are ints that default to 0 and accept any value; their
     * meaning is decided outside this class.
     */
    private int control;
    private int visibility;
    private int autoClose;
    private boolean deadLine;
    /**
     * totalChannelId is held as a plain string; nothing here resolves it to another object or
     * validates it.
     */
    private String totalChannelId;
    private String type;
    /**
     * position defaults to 0, so an object whose position was never set reads the same as one
     * explicitly set to 0.
     */
    private int position;
    /**
     * The per-phase fields repeat the suffixes V, A, T, W and PF for a, b and c, plus A and T for
     * n; they are separate from the a_ prefixed fields, so setting a_v leaves aV untouched and the
     * reverse.
     */
    private String aV;
    private String aA;
    private String aT;
    private String aW;
    private String aPF;
    private String bV;
    private String bA;
    private String bT;
    private String bW;
    private String bPF;
    private String cV;
    private String cA;
    private String cT;
    private String cW;
    private String cPF;
    private String nA;
    private String nT;

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOc() {
        return oc;
    }

    public void setOc(boolean oc) {
        this.oc = oc;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public boolean isEnablectrl() {
        return enablectrl;
    }

    public void setEnablectrl(boolean enablectrl) {
        this.enablectrl = enablectrl;
    }

    /**
     * Accessors keep the underscore, as in getA_v and setA_v, so bean introspection derives the
     * property name a_v, matching the field.
     */
    public String getA_v() {
        return a_v;
    }

    public void setA_v(String a_v) {
        this.a_v = a_v;
    }

    public String getA_a() {
        return a_a;
    }

    public void setA_a(String a_a) {
        this.a_a = a_a;
    }

    public String getA_t() {
        return a_t;
    }

    public void setA_t(String a_t) {
        this.a_t = a_t;
    }

    public String getA_ld() {
        return a_ld;
    }

    public void setA_ld(String a_ld) {
        this.a_ld = a_ld;
    }

    public String getA_p() {
        return a_p;
    }

    public void setA_p(String a_p) {
        this.a_p = a_p;
    }

    public String getA_cosinp() {
        return a_cosinp;
    }

    public void setA_cosinp(String a_cosinp) {
        this.a_cosinp = a_cosinp;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getMxgy() {
        return mxgy;
    }

    public void setMxgy(String mxgy) {
        this.mxgy = mxgy;
    }

    public String getMxqy() {
        return mxqy;
    }

    public void setMxqy(String mxqy) {
        this.mxqy = mxqy;
    }

    public String getMxgw() {
        return mxgw;
    }

    public void setMxgw(String mxgw) {
        this.mxgw = mxgw;
    }

    public String getMxdw() {
        return mxdw;
    }

    public void setMxdw(String mxdw) {
        this.mxdw = mxdw;
    }

    public String getMxld() {
        return mxld;
    }

    public void setMxld(String mxld) {
        this.mxld = mxld;
    }

    public String getMxgl() {
        return mxgl;
    }

    public void setMxgl(String mxgl) {
        this.mxgl = mxgl;
    }

    public String getMxgg() {
        return mxgg;
    }

    public void setMxgg(String mxgg) {
        this.mxgg = mxgg;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getAutoClose() {
        return autoClose;
    }

    public void setAutoClose(int autoClose) {
        this.autoClose = autoClose;
    }

    public boolean isDeadLine() {
        return deadLine;
    }

    public void setDeadLine(boolean deadLine) {
        this.deadLine = deadLine;
    }

    public String getTotalChannelId() {
        return totalChannelId;
    }

    public void setTotalChannelId(String totalChannelId) {
        this.totalChannelId = totalChannelId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Accessor names keep the field's lower-case first letter, as in getaV and setaV, so property
     * names derived from them match the field names; renaming a field without its accessors breaks
     * that match.
     */
    public String getaV() {
        return aV;
    }

    public void setaV(String aV) {
        this.aV = aV;
    }

    public String getaA() {
        return aA;
    }

    public void setaA(String aA) {
        this.aA = aA;
    }

    public String getaT() {
        return aT;
    }

    public void setaT(String aT) {
        this.aT = aT;
    }

    public String getaW() {
        return aW;
    }

    public void setaW(String aW) {
        this.aW = aW;
    }

    public String getaPF() {
        return aPF;
    }

    public void setaPF(String aPF) {
        this.aPF = aPF;
    }

    public String getbV() {
        return bV;
    }

    public void setbV(String bV) {
        this.bV = bV;
    }

    public String getbA() {
        return bA;
    }

    public void setbA(String bA) {
        this.bA = bA;
    }

    public String getbT() {
        return bT;
    }

    public void setbT(String bT) {
        this.bT = bT;
    }

    public String getbW() {
        return bW;
    }

    public void setbW(String bW) {
        this.bW = bW;
    }

    public String getbPF() {
        return bPF;
    }

    public void setbPF(String bPF) {
        this.bPF = bPF;
    }

    public String getcV() {
        return cV;
    }

    public void setcV(String cV) {
        this.cV = cV;
    }

    public String getcA() {
        return cA;
    }

    public void setcA(String cA) {
        this.cA = cA;
    }

    public String getcT() {
        return cT;
    }

    public void setcT(String cT) {
        this.cT = cT;
    }

    public String getcW() {
        return cW;
    }

    public void setcW(String cW) {
        this.cW = cW;
    }

    public String getcPF() {
        return cPF;
    }

    public void setcPF(String cPF) {
        this.cPF = cPF;
    }

    public String getnA() {
        return nA;
    }

    public void setnA(String nA) {
        this.nA = nA;
    }

    public String getnT() {
        return nT;
    }

    public void setnT(String nT) {
        this.nT = nT;
    }
}
