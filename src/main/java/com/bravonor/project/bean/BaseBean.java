/*
 * Common response envelope holding a numeric status code and an error message, extended by the
 * response beans.
 */
package com.bravonor.project.bean;

public class BaseBean {

    private int code;
    private String errmsg;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
