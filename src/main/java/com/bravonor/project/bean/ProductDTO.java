/*
 * Serializable name and size pair. It can be put into a Bundle or Intent, and it fills the product
 * list of DownStreamBean.
 */
package com.bravonor.project.bean;

import java.io.Serializable;

public class ProductDTO implements Serializable {

    private String name;
    private String size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
