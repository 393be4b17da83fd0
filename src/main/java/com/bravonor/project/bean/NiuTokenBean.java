/*
 * Response bean that carries only one token string inside its data object.
 */
package com.bravonor.project.bean;

public class NiuTokenBean extends BaseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
