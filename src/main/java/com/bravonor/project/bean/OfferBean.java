/*
 * One offer with a status int, tip and note strings, and a price list of boxed Doubles. It does
 * not extend BaseBean and is nested in PurchaseDetailBean.
 */
package com.bravonor.project.bean;

import java.util.List;

public class OfferBean {

    private int status;
    private String tip;
    private String note;
    private List<Double> price;

    public int getStatus() {
        return status;
    }

    public String getTip() {
        return tip;
    }

    public String getNote() {
        return note;
    }

    public List<Double> getPrice() {
        return price;
    }
}
