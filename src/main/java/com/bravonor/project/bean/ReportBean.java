package com.bravonor.project.bean;

import java.util.List;

public class ReportBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            private int purchase_id;
            private String product_name;
            private int product_cnt;
            private String product_unit;
            private String order_time_string;
            private int company_offer_cnt;
            private int stage;
            private int one_deadline;
            private int two_deadline;
            private int three_deadline;
            private UserDataDTO user_data;
            private int my_offer_cnt;
            private int offer_status;
            private double price;

            public int getPurchase_id() {
                return purchase_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public int getProduct_cnt() {
                return product_cnt;
            }

            public String getProduct_unit() {
                return product_unit;
            }

            public String getOrder_time_string() {
                return order_time_string;
            }

            public int getCompany_offer_cnt() {
                return company_offer_cnt;
            }

            public int getStage() {
                return stage;
            }

            public int getOne_deadline() {
                return one_deadline;
            }

            public int getTwo_deadline() {
                return two_deadline;
            }

            public int getThree_deadline() {
                return three_deadline;
            }

            public UserDataDTO getUser_data() {
                return user_data;
            }

            public int getMy_offer_cnt() {
                return my_offer_cnt;
            }

            public int getOffer_status() {
                return offer_status;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
