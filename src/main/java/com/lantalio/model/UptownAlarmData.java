/*
 * Holds a total, a page number and two lists, one of AccountInforData and one of AccountAlarmData,
 * both starting empty. Both add methods are named setData, and Java picks the overload from the
 * argument's static type, so a record lands in datas or alarmDatas by its declared class.
 */
package com.lantalio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区报警
 */
public class UptownAlarmData {
    private int total;
    private int page;
    private List<AccountInforData> datas = new ArrayList<AccountInforData>();
    private List<AccountAlarmData> alarmDatas = new ArrayList<AccountAlarmData>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<AccountInforData> getDatas() {
        return datas;
    }

    public void setData(AccountInforData data) {
        datas.add(data);
    }

    public List<AccountAlarmData> getAlarmDatas() {
        return alarmDatas;
    }

    public void setData(AccountAlarmData data) {
        alarmDatas.add(data);
    }
}
