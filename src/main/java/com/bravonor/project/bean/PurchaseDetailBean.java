package com.bravonor.project.bean;

import java.util.List;

public class PurchaseDetailBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String company_name;
        private String order_time_string;
        private List<String> attachment;
        private int detail_flag;
        private PurchaseDTO purchase;
        private OfferBean my_offers;
        private List<OfferBean> other_offers;

        public String getCompany_name() {
            return company_name;
        }

        public String getOrder_time_string() {
            return order_time_string;
        }

        public List<String> getAttachment() {
            return attachment;
        }

        public int getDetail_flag() {
            return detail_flag;
        }

        public PurchaseDTO getPurchase() {
            return purchase;
        }

        public OfferBean getMy_offers() {
            return my_offers;
        }

        public List<OfferBean> getOther_offers() {
            return other_offers;
        }

        public static class PurchaseDTO {

            private int id;
            private int user_id;
            private String product_name;
            private int product_cnt;
            private String product_unit;
            private String product_desc;
            private String address;
            private int is_free_shipping;
            private int is_tax;
            private int offer_times;
            private int offer_type;
            private int stage;
            private int status;
            private int one_deadline;
            private int two_deadline;
            private int three_deadline;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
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

            public String getProduct_desc() {
                return product_desc;
            }

            public String getAddress() {
                return address;
            }

            public int getIs_free_shipping() {
                return is_free_shipping;
            }

            public int getIs_tax() {
                return is_tax;
            }

            public int getOffer_times() {
                return offer_times;
            }

            public int getOffer_type() {
                return offer_type;
            }

            public int getStage() {
                return stage;
            }

            public int getStatus() {
                return status;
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
        }
    }
}
