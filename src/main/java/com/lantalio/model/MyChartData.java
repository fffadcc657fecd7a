/*
 * Holds chart points as a map from int keys to string values, with min and max kept separately;
 * setData overwrites any earlier value for the same key, nothing clamps keys to min..max, and
 * HashMap iteration order is not key order.
 */
package com.lantalio.model;

import java.util.HashMap;

/**
 * 图表数据
 */
public class MyChartData {
    private int min;
    private int max;
    private HashMap<Integer,String> datas = new HashMap<Integer,String>();

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public HashMap<Integer,String> getDatas() {
        return datas;
    }

    public void setData(int key, String value) {
        datas.put(key, value);
    }
}
