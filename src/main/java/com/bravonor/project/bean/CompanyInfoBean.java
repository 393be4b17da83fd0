/*
 * Response bean with one data object holding a business string and two string lists. The lists are
 * product_list and other_business_list. There are getters only, so a list stays null unless it was
 * filled when the object was built.
 */
package com.bravonor.project.bean;

import java.util.List;

public class CompanyInfoBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String business;
        private List<String> product_list;
        private List<String> other_business_list;

        public String getBusiness() {
            return business;
        }

        public List<String> getProduct_list() {
            return product_list;
        }

        public List<String> getOther_business_list() {
            return other_business_list;
        }
    }
}
