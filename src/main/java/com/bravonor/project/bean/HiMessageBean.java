/*
 * Response bean whose data is a list of entries, each with content, a time string and a nested
 * UserDataDTO. Times here are strings, unlike SeeMeBean, where time is a long.
 */
package com.bravonor.project.bean;

import java.util.List;

public class HiMessageBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String content;
        private String time;
        private UserDataDTO user_data;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public UserDataDTO getUser_data() {
            return user_data;
        }
    }
}
