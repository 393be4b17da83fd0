/*
 * Response bean whose data is a list of city entries. Each entry implements IndexableEntity, so a
 * letter-indexed list can sort and group the entries by city name.
 */
package com.bravonor.project.bean;

import java.util.List;
import me.yokeyword.indexablerv.IndexableEntity;

public class CityBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements IndexableEntity {

        private String letter;
        private String city;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        @Override
        public String getFieldIndexBy() {
            return city;
        }

        @Override
        public void setFieldIndexBy(String indexField) {
            this.city = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            //拼音由适配器保存
        }
    }
}
