/*
 * Response bean whose data is a list of entries. Each entry holds a card id and card content, a
 * content string, a creation time string, a nickname, a header string and a nested UserDataDTO.
 * There are only getters, so values are fixed once the object is built.
 */
package com.bravonor.project.bean;

import java.util.List;

public class CommentBackBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private int card_id;
        private String card_content;
        private String content;
        private String create_time;
        private String nick_name;
        private String user_header;
        private UserDataDTO user_data;

        public int getCard_id() {
            return card_id;
        }

        public String getCard_content() {
            return card_content;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_header() {
            return user_header;
        }

        public UserDataDTO getUser_data() {
            return user_data;
        }
    }
}
