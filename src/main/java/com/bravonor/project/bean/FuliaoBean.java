/*
 * Mutable holder that does not extend BaseBean. It pairs an upStream string with an int from
 * value, both set through setters.
 */
package com.bravonor.project.bean;

public class FuliaoBean {

    private String upStream;
    private int from;

    public String getUpStream() {
        return upStream;
    }

    public void setUpStream(String upStream) {
        this.upStream = upStream;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
