/*
 * Response bean whose data holds only a product_list of plain strings, the same shape as
 * product_list in CompanyInfoBean.
 */
package com.bravonor.project.bean;

import java.util.List;

public class TradeProductLIstBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<String> product_list;

        public List<String> getProduct_list() {
            return product_list;
        }
    }
}
