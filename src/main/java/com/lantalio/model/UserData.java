/*
 * Stores one user's profile as five strings: iconURL, nickName, userName, address and telephone.
 * iconURL is text only; nothing here loads the image or checks the format of any field, telephone
 * included.
 */
package com.lantalio.model;

/**
 * 用户信息
 */
public class UserData {
    private String iconURL;
    private String nickName;
    private String userName;
    private String address;
    private String telephone;

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
