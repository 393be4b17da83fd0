/*
 * Response bean with one data object holding upstream and downstream strings and a list of
 * ProductDTO entries. ProductDTO is Serializable, so the products can be placed in a Bundle or
 * Intent.
 */
package com.bravonor.project.bean;

import java.util.List;

public class DownStreamBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String upstream;
        private String downstream;
        private List<ProductDTO> product;

        public String getUpstream() {
            return upstream;
        }

        public String getDownstream() {
            return downstream;
        }

        public List<ProductDTO> getProduct() {
            return product;
        }
    }
}
