/*
 * Media entry used in PostBean and NearBusinessBean: a URL plus an is_video int flag.
 */
package com.bravonor.project.bean;

public class ImagesDTO {

    private int is_video;
    private String url;

    public int getIs_video() {
        return is_video;
    }

    public String getUrl() {
        return url;
    }
}
