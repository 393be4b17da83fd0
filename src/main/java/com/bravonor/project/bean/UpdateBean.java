/*
 * Response bean whose data carries a code, a desc text and a url. The inner code is a separate
 * value from the envelope code in BaseBean.
 */
package com.bravonor.project.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * Named codeX so it does not clash with BaseBean.code in getters. SerializedName still
         * maps it to the code key inside data.
         */
        @SerializedName("code")
        private int codeX;
        private String desc;
        private String url;

        public int getCodeX() {
            return codeX;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
