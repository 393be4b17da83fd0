/*
 * Response bean for a list of posts. Each post has an id, an author id, content, a creation time
 * string, view and discussion counts, an ImagesDTO media list and a nested UserDataDTO.
 * PostDetailBean reuses DataDTO for a single post, so any field added here appears in both.
 */
package com.bravonor.project.bean;

import java.util.List;

public class PostBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private int id;
        private int user_id;
        private String content;
        private String create_time;
        private int views;
        private int discuss;
        /**
         * Each ImagesDTO says through is_video whether it is a video.
         */
        private List<ImagesDTO> images;
        private UserDataDTO user_data;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getViews() {
            return views;
        }

        public int getDiscuss() {
            return discuss;
        }

        public List<ImagesDTO> getImages() {
            return images;
        }

        public UserDataDTO getUser_data() {
            return user_data;
        }
    }
}
