/*
 * Response bean for one post, whose data is a single PostBean.DataDTO rather than a list.
 */
package com.bravonor.project.bean;

/** 动态详情，数据格式同动态列表的条目 */
public class PostDetailBean extends BaseBean {

    private PostBean.DataDTO data;

    public PostBean.DataDTO getData() {
        return data;
    }
}
