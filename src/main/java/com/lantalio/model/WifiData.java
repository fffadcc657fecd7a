/*
 * Holds curwifi and a list of names; setWifi appends one entry, and nothing removes duplicates or
 * checks that curwifi appears in the list.
 */
package com.lantalio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * wifi列表
 */
public class WifiData {
    private String curwifi;
    private List<String> wifis = new ArrayList<String>();

    public String getCurwifi() {
        return curwifi;
    }

    public void setCurwifi(String curwifi) {
        this.curwifi = curwifi;
    }

    public List<String> getWifis() {
        return wifis;
    }

    public void setWifi(String data) {
        wifis.add(data);
    }
}
