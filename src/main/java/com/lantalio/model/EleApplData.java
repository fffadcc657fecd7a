/*
 * Wraps a verId and a list of EleApplRecData that starts empty; setData appends one record instead
 * of replacing the list, and getDatas returns the same list object.
 */
package com.lantalio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 电器列表
 */
public class EleApplData {
    private String verId;
    private List<EleApplRecData> datas = new ArrayList<EleApplRecData>();

    public String getVerId() {
        return verId;
    }

    public void setVerId(String verId) {
        this.verId = verId;
    }

    public List<EleApplRecData> getDatas() {
        return datas;
    }

    public void setData(EleApplRecData data) {
        datas.add(data);
    }
}
