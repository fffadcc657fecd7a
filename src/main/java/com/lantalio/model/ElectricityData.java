/*
 * Maps string keys to ElectricityRecData under one verId; with no setter for the map, callers fill
 * it through getDatas().put, and a repeated key replaces the earlier record.
 */
package com.lantalio.model;

import java.util.HashMap;

/**
 * 用电量
 */
public class ElectricityData {
    private String verId;
    private HashMap<String,ElectricityRecData> datas = new HashMap<String,ElectricityRecData>();

    public String getVerId() {
        return verId;
    }

    public void setVerId(String verId) {
        this.verId = verId;
    }

    public HashMap<String,ElectricityRecData> getDatas() {
        return datas;
    }
}
