/*
 * Response bean holding message counters as ints. There is an all_num total plus per-kind counts
 * for purchase, offer, discuss and like, and three hello counts for up, same and down. Nothing
 * here computes or checks all_num against the others. Any counter absent at construction reads 0.
 */
package com.bravonor.project.bean;

public class MessageNumBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int all_num;
        private int purchase_num;
        private int offer_num;
        private int discuss_num;
        private int like_num;
        private int hello_up_num;
        private int hello_same_num;
        private int hello_down_num;

        public int getAll_num() {
            return all_num;
        }

        public int getPurchase_num() {
            return purchase_num;
        }

        public int getOffer_num() {
            return offer_num;
        }

        public int getDiscuss_num() {
            return discuss_num;
        }

        public int getLike_num() {
            return like_num;
        }

        public int getHello_up_num() {
            return hello_up_num;
        }

        public int getHello_same_num() {
            return hello_same_num;
        }

        public int getHello_down_num() {
            return hello_down_num;
        }
    }
}
