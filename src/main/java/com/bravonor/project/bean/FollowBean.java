package com.bravonor.project.bean;

/** 我的关注，数据格式同我的粉丝 */
public class FollowBean extends FansBean {
}
