/*
 * Response bean for a purchase detail. It holds a company name, order time, attachments and a
 * detail_flag int. It also holds the purchase, a single OfferBean in my_offers and a list of
 * OfferBean in other_offers.
 */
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
        /**
         * One OfferBean despite the plural name, while other_offers is a list.
         */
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

        /** 采购信息，同我的采购详情 */
        public static class PurchaseDTO extends MyBuyDetailBean.DataDTO.PurchaseDTO {

            /**
             * The only addition to the inherited MyBuyDetailBean purchase fields. It reads 0 when
             * absent.
             */
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
