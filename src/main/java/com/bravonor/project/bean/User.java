/*
 * Response wrapper whose data object holds one user_info record, read as getData().getUser_info().
 */
package com.bravonor.project.bean;

public class User extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private UserDataDTO user_info;

        public UserDataDTO getUser_info() {
            return user_info;
        }
    }
}
