package com.bravonor.project.bean;

/** 公司名联想，数据格式同名称联想 */
public class CompanyListBean extends ThinkBean {
}
