/*
 * Response bean whose data wraps a list of ListDTO rows. Each row extends
 * MyBuyBean.DataDTO.ListDTO and adds my_offer_cnt, offer_status and a double price to the
 * inherited fields.
 */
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

        /** 采购条目同我的采购，另有我的报价 */
        public static class ListDTO extends MyBuyBean.DataDTO.ListDTO {

            private int my_offer_cnt;
            private int offer_status;
            /**
             * A double like StageListDTO.price, not an int like OrderListBean.price.
             */
            private double price;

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
