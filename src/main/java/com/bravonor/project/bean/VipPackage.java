/*
 * Response holding a list of package entries. Each entry has a read-only integer id and price,
 * plus a select flag that is the only field with a setter.
 */
package com.bravonor.project.bean;

import java.util.List;

public class VipPackage extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private int id;
        private int price;
        private boolean select;

        public int getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
