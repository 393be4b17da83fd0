/*
 * Mutable record for one picked media item: a local path, a key string and a video flag, all set
 * through setters.
 */
package com.bravonor.project.bean;

public class PhotoEntity {

    private String path;
    private String key;
    private boolean video;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
