/*
 * Response bean with one flat data object of int counters: a group of *_num fields and a group of
 * *_cnt fields. The groups overlap in topic, but each field is separate. fans_num and fan_cnt,
 * friend_num and friend_cnt, and offer_num and offer_cnt can all differ, and nothing here ties
 * them together.
 */
package com.bravonor.project.bean;

public class MyMessageBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * Delivered as its own field, not summed from the other counters here.
         */
        private int all_num;
        private int fans_num;
        private int to_fans_num;
        private int friend_num;
        private int offer_num;
        private int order_num;
        private int like_quality_num;
        /**
         * The three like_ counters (quality, service, pay) parallel the three company_ counters
         * below, and each is read on its own.
         */
        private int like_service_num;
        private int like_pay_num;
        private int company_quality_cnt;
        private int company_service_cnt;
        private int company_pay_cnt;
        /**
         * Missing counters default to 0 as Java ints, so an absent key reads the same as a real
         * zero.
         */
        private int fan_cnt;
        private int friend_cnt;
        private int follow_cnt;
        private int offer_cnt;
        private int purchase_cnt;

        public int getAll_num() {
            return all_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public int getTo_fans_num() {
            return to_fans_num;
        }

        public int getFriend_num() {
            return friend_num;
        }

        public int getOffer_num() {
            return offer_num;
        }

        public int getOrder_num() {
            return order_num;
        }

        public int getLike_quality_num() {
            return like_quality_num;
        }

        public int getLike_service_num() {
            return like_service_num;
        }

        public int getLike_pay_num() {
            return like_pay_num;
        }

        public int getCompany_quality_cnt() {
            return company_quality_cnt;
        }

        public int getCompany_service_cnt() {
            return company_service_cnt;
        }

        public int getCompany_pay_cnt() {
            return company_pay_cnt;
        }

        public int getFan_cnt() {
            return fan_cnt;
        }

        public int getFriend_cnt() {
            return friend_cnt;
        }

        public int getFollow_cnt() {
            return follow_cnt;
        }

        public int getOffer_cnt() {
            return offer_cnt;
        }

        public int getPurchase_cnt() {
            return purchase_cnt;
        }
    }
}
