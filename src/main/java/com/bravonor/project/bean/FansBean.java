/*
 * Parsed response whose data is a list of entries, each holding an int follow value and a
 * UserDataDTO. setFollow is the only setter, so follow is the one value callers change after
 * parsing.
 */
package com.bravonor.project.bean;

import java.util.List;

public class FansBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private int follow;
        private UserDataDTO user_data;

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public UserDataDTO getUser_data() {
            return user_data;
        }
    }
}
