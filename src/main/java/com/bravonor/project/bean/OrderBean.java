/*
 * Response bean returning only the int id of an order, read through getData().getOrder_id().
 */
package com.bravonor.project.bean;

public class OrderBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
