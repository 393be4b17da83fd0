package com.bravonor.project.bean;

import java.util.List;

public class CompanyListBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String name;

        public String getName() {
            return name;
        }
    }
}
