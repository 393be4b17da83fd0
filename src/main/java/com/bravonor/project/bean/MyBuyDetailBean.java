/*
 * Response bean for the detail of one purchase. Its data object holds a company name, a formatted
 * order time, attachment strings, the purchase as PurchaseDTO, and three StageListDTO lists
 * numbered by stage. PurchaseDetailBean extends PurchaseDTO with an id, so any field added or
 * removed here changes that type too. All classes are getter-only, so values are set only when the
 * object is built.
 */
package com.bravonor.project.bean;

import java.util.List;

public class MyBuyDetailBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String company_name;
        /**
         * Already a display string, unlike the int deadline fields in PurchaseDTO.
         */
        private String order_time_string;
        /**
         * Attachments are plain strings, not ImagesDTO entries, so there is no video flag.
         */
        private List<String> attachment;
        private PurchaseDTO purchase;
        /**
         * Numbered 1 to 3 like the one_, two_ and three_deadline fields of PurchaseDTO. Each list
         * may be null or empty independently of the others.
         */
        private List<StageListDTO> stage_1_list;
        private List<StageListDTO> stage_2_list;
        private List<StageListDTO> stage_3_list;

        public String getCompany_name() {
            return company_name;
        }

        public String getOrder_time_string() {
            return order_time_string;
        }

        public List<String> getAttachment() {
            return attachment;
        }

        public PurchaseDTO getPurchase() {
            return purchase;
        }

        public List<StageListDTO> getStage_1_list() {
            return stage_1_list;
        }

        public List<StageListDTO> getStage_2_list() {
            return stage_2_list;
        }

        public List<StageListDTO> getStage_3_list() {
            return stage_3_list;
        }

        /**
         * Public static and not final, so PurchaseDetailBean.DataDTO.PurchaseDTO extends it and
         * inherits every field below.
         */
        public static class PurchaseDTO {

            private int user_id;
            private String product_name;
            /**
             * Quantity is an integer count, and product_unit gives its unit as free text.
             */
            private int product_cnt;
            private String product_unit;
            private String product_desc;
            private String address;
            /**
             * is_free_shipping and is_tax are ints rather than booleans, so callers compare them
             * against numbers.
             */
            private int is_free_shipping;
            private int is_tax;
            /**
             * offer_times, offer_type, stage and status are plain ints with no enum or range check
             * here.
             */
            private int offer_times;
            private int offer_type;
            private int stage;
            private int status;
            /**
             * Deadlines are stored as ints, and this class gives no unit for them.
             */
            private int one_deadline;
            private int two_deadline;
            private int three_deadline;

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

        /**
         * One row within a stage list. It holds an id, the user and company, price and balance as
         * doubles, a note and a status int.
         */
        public static class StageListDTO {

            private int id;
            private int user_id;
            private String company_name;
            /**
             * Doubles here, while OrderListBean.price is an int, so values from the two need
             * conversion before they are compared.
             */
            private double price;
            private double balance;
            private String note;
            private int status;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public double getPrice() {
                return price;
            }

            public double getBalance() {
                return balance;
            }

            public String getNote() {
                return note;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
