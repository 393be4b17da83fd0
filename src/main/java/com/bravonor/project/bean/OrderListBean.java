/*
 * Response bean for a list of order rows. Each row has a title, an integer price, a time string, a
 * ready-made status_name string and an order_num string.
 */
package com.bravonor.project.bean;

import java.util.List;

public class OrderListBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String title;
        /**
         * An int here, whereas StageListDTO and ReportBean use doubles for price.
         */
        private int price;
        private String time;
        private String status_name;
        /**
         * A string, separate from the int order_id in OrderBean.
         */
        private String order_num;

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public String getTime() {
            return time;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getOrder_num() {
            return order_num;
        }
    }
}
