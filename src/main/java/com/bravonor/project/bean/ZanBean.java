/*
 * Adds a single data field to BaseBean. That field holds three parallel groups, quality, service
 * and pay, each made of an int count and a list of entries. Every entry carries a time string, an
 * int time_long and a UserDataDTO. DataDTO and its entry type are static nested classes, so they
 * can be created without a ZanBean instance. The counts are stored apart from the lists, and
 * nothing here makes a count equal its list's size.
 */
package com.bravonor.project.bean;

import java.util.List;

public class ZanBean extends BaseBean {

    /**
     * Null until setData runs. Callers must check it before reading any count or list.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        /**
         * Plain ints that default to 0. An unset count and a real count of zero read the same.
         */
        private int zan_type_quality_cnt;
        private int zan_type_service_cnt;
        private int zan_type_pay_cnt;
        /**
         * All three lists use ZanTypeQualityListDTO as their element type. Service and pay entries
         * therefore have the same shape as quality entries, despite the class name.
         */
        private List<ZanTypeQualityListDTO> zan_type_quality_list;
        private List<ZanTypeQualityListDTO> zan_type_service_list;
        private List<ZanTypeQualityListDTO> zan_type_pay_list;

        public int getZan_type_quality_cnt() {
            return zan_type_quality_cnt;
        }

        public void setZan_type_quality_cnt(int zan_type_quality_cnt) {
            this.zan_type_quality_cnt = zan_type_quality_cnt;
        }

        public int getZan_type_service_cnt() {
            return zan_type_service_cnt;
        }

        public void setZan_type_service_cnt(int zan_type_service_cnt) {
            this.zan_type_service_cnt = zan_type_service_cnt;
        }

        public int getZan_type_pay_cnt() {
            return zan_type_pay_cnt;
        }

        public void setZan_type_pay_cnt(int zan_type_pay_cnt) {
            this.zan_type_pay_cnt = zan_type_pay_cnt;
        }

        public List<ZanTypeQualityListDTO> getZan_type_quality_list() {
            return zan_type_quality_list;
        }

        public void setZan_type_quality_list(List<ZanTypeQualityListDTO> zan_type_quality_list) {
            this.zan_type_quality_list = zan_type_quality_list;
        }

        public List<ZanTypeQualityListDTO> getZan_type_service_list() {
            return zan_type_service_list;
        }

        public void setZan_type_service_list(List<ZanTypeQualityListDTO> zan_type_service_list) {
            this.zan_type_service_list = zan_type_service_list;
        }

        public List<ZanTypeQualityListDTO> getZan_type_pay_list() {
            return zan_type_pay_list;
        }

        public void setZan_type_pay_list(List<ZanTypeQualityListDTO> zan_type_pay_list) {
            this.zan_type_pay_list = zan_type_pay_list;
        }

        public static class ZanTypeQualityListDTO {

            private String time;
            /**
             * An int kept separate from the time string. Nothing here derives either value from
             * the other or checks that they agree.
             */
            private int time_long;
            private UserDataDTO user_data;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getTime_long() {
                return time_long;
            }

            public void setTime_long(int time_long) {
                this.time_long = time_long;
            }

            public UserDataDTO getUser_data() {
                return user_data;
            }

            /**
             * Stores the given UserDataDTO reference, so changes made through it elsewhere show up
             * in this entry. Null is accepted and returned by getUser_data.
             */
            public void setUser_data(UserDataDTO user_data) {
                this.user_data = user_data;
            }


        }
    }
}
