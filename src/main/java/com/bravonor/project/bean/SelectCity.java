/*
 * Serializable holder pairing a city name with an int pageFrom, both set through setters. Being
 * Serializable, it can be passed in a Bundle or Intent.
 */
package com.bravonor.project.bean;

import java.io.Serializable;

public class SelectCity implements Serializable {

    private String cityName;
    private int pageFrom;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }
}
