/*
 * Holds one weather report as six strings: city, wendu, wendus, type, feng and date. Every value
 * is stored as given, so any number inside one of them must be parsed by the caller, and no date
 * format is enforced.
 */
package com.lantalio.model;

/**
 * 天气
 */
public class WeatherData {
    private String city;
    private String wendu;
    private String wendus;
    private String type;
    private String feng;
    private String date;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWendu() {
        return wendu;
    }

    public void setWendu(String wendu) {
        this.wendu = wendu;
    }

    public String getWendus() {
        return wendus;
    }

    public void setWendus(String wendus) {
        this.wendus = wendus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFeng() {
        return feng;
    }

    public void setFeng(String feng) {
        this.feng = feng;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
