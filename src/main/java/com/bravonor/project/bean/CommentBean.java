/*
 * Response bean for a two-level comment list. Each top-level DataDTO inherits the shared
 * DiscussDTO fields, adds a list of AnswerListDTO replies, and adds an expand flag. Because both
 * levels extend DiscussDTO, code that renders the common fields can take either type.
 */
package com.bravonor.project.bean;

import java.util.List;

public class CommentBean extends BaseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    /** 评论与回复共有的字段 */
    public static class DiscussDTO {

        private int id;
        private int user_id;
        private String nick_name;
        private String user_header;
        private String company_name;
        private String content;
        private String create_time;
        private int is_real_name;
        private int vip_badpe;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_header() {
            return user_header;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_real_name() {
            return is_real_name;
        }

        public int getVip_badpe() {
            return vip_badpe;
        }
    }

    public static class DataDTO extends DiscussDTO {

        /**
         * Null if never assigned, so check it before iterating.
         */
        private List<AnswerListDTO> answer_list;
        /**
         * The only field with a setter, so it can change after the object is built. It defaults to
         * false.
         */
        private boolean expand;

        public List<AnswerListDTO> getAnswer_list() {
            return answer_list;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        /**
         * Adds no fields of its own, so a reply carries exactly the DiscussDTO fields.
         */
        public static class AnswerListDTO extends DiscussDTO {
        }
    }
}
