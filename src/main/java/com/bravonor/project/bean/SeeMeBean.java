/*
 * Response bean listing entries, each pairing a UserDataDTO with a time. The time is stored as a
 * long number rather than a formatted string.
 */
package com.bravonor.project.bean;

import java.util.List;

public class SeeMeBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private long time;
        private UserDataDTO user_data;

        public long getTime() {
            return time;
        }

        public UserDataDTO getUser_data() {
            return user_data;
        }
    }
}
