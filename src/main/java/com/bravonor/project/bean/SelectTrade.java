/*
 * Serializable holder pairing a trade name with an int pageFrom, both set through setters. Being
 * Serializable, it can be passed in a Bundle or Intent.
 */
package com.bravonor.project.bean;

import java.io.Serializable;

public class SelectTrade implements Serializable {

    private String tradeName;
    private int pageFrom;

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }
}
