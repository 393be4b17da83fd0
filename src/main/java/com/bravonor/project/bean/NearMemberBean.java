package com.bravonor.project.bean;

/** 同行会员列表，数据格式同附近商家 */
public class NearMemberBean extends NearBusinessBean {
}
