/*
 * Plain holder for a residential account: project code, user name, project name, and a list of
 * strings.
 */
package com.lantalio.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区账号
 */
public class AccountLoginData {
    private String projectCode;
    private String userName;
    private String projectName;
    /**
     * The list starts empty and only grows. setData appends instead of replacing, and getDatas
     * returns the live list, so changes made through it show here.
     */
    private List<String> datas = new ArrayList<String>();

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setData(String data) {
        datas.add(data);
    }
}
