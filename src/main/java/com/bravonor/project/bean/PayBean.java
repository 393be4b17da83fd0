/*
 * Response bean carrying payment parameters: a pay_data string, plus noncestr, paysign, prepayid,
 * partnerid, package and timestamp. All are kept as strings, so they pass to a payment request
 * without conversion.
 */
package com.bravonor.project.bean;

import com.google.gson.annotations.SerializedName;

public class PayBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String pay_data;
        private String noncestr;
        private String paysign;
        private String prepayid;
        private String partnerid;
        /**
         * package is a Java keyword, so the field is named packageX. Gson's SerializedName maps it
         * to the package key.
         */
        @SerializedName("package")
        private String packageX;
        private String timestamp;

        public String getPay_data() {
            return pay_data;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPaysign() {
            return paysign;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
