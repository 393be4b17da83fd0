/*
 * Response bean whose data is a list of entries. Each entry pairs a UserDataDTO with a
 * LastCardDTO, which holds text content and a list of ImagesDTO media items.
 */
package com.bravonor.project.bean;

import java.util.List;

public class NearBusinessBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        /**
         * Null if not set, so read it with a null check before using content or images.
         */
        private LastCardDTO last_card;
        private UserDataDTO user_data;

        public LastCardDTO getLast_card() {
            return last_card;
        }

        public UserDataDTO getUser_data() {
            return user_data;
        }

        public static class LastCardDTO {

            private String content;
            private List<ImagesDTO> images;

            public String getContent() {
                return content;
            }

            public List<ImagesDTO> getImages() {
                return images;
            }
        }
    }
}
