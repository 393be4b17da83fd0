/*
 * Response bean for a login result. It carries a token, the user id, a separate im_token and a
 * base_info flag. base_info is the only field with a setter, so the client can update it after
 * parsing.
 */
package com.bravonor.project.bean;

public class LoginBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String token;
        private int user_id;
        private String im_token;
        private boolean base_info;

        public String getToken() {
            return token;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getIm_token() {
            return im_token;
        }

        public boolean isBase_info() {
            return base_info;
        }

        public void setBase_info(boolean base_info) {
            this.base_info = base_info;
        }
    }
}
