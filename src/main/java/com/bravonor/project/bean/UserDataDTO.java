/*
 * Holds one user's profile, company, relation and VIP data as a mutable, Serializable bean. Each
 * private field has a getter and setter that return or store the value with no checks, conversion
 * or copying. No method reads one field to compute another, so callers must keep related fields
 * consistent themselves, such as a count and the list it describes, or time and time_desc. ZanBean
 * uses instances of this class as the user_data of each of its list entries.
 */
package com.bravonor.project.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataDTO implements Serializable {

    /**
     * Starts false on every new instance. Its accessors follow the boolean bean style
     * isSendSelect()/setSendSelect, so bean introspection reports the property as sendSelect, not
     * isSendSelect.
     */
    private boolean isSendSelect = false;

    /**
     * Until set, the int fields below read 0 and the String fields read null. The setters accept
     * any int, so the class does not limit fields named is_* to 0 and 1, or sex and company_type
     * to any range.
     */
    private int age;
    private int credit_badge;
    private String city;
    private String company_address;
    private String company_business;
    /**
     * An unset company_id reads 0, so 0 cannot be told apart from a missing value. The same holds
     * for user_id and friend_id.
     */
    private int company_id;
    private String company_logo;
    private String company_name;
    private int company_pay_cnt;
    private int company_quality_cnt;
    private int company_service_cnt;
    private int company_type;
    private int fan_cnt;
    private int follow_cnt;
    private int friend_cnt;
    private int is_collect;
    private int is_follow;
    private int is_friend;
    private int is_follow_me;
    private int is_real_name;
    private int is_zan_pay;
    private int is_zan_quality;
    private int is_zan_service;
    private String nick_name;
    private int offer_cnt;
    private int pay_cnt;
    private int purchase_cnt;
    private int quality_cnt;
    private int service_cnt;
    private int sex;
    private String user_header;
    /**
     * Stored as a plain int with no uniqueness or positivity check. Equality between two instances
     * is Object identity, because the class does not override equals or hashCode.
     */
    private int user_id;
    private String user_mobile;
    private int year;
    private String province;

    /**
     * The explicit 0 matches Java's default for a long, so it only makes the unset value visible.
     * It is a long, while update_time and vip_end_time are Strings, and no method converts between
     * them.
     */
    private long time=0;
    /**
     * Also starts at 0. No method reads it together with time or time_desc, so changing one never
     * updates the others.
     */
    private int time_status=0;
    /*时间文字描述*/
    private String time_desc;
    /*VIP到期时间*/
    private String vip_end_time;
    /**
     * A plain int with no link to vip or vip_end_time. Setting one leaves the other two unchanged.
     */
    private int vip_badpe;

    /**
     * Stored as an int rather than a boolean, so any value can be held. There is no isVip-style
     * accessor, only getVip and setVip.
     */
    private int vip;

    /**
     * Kept as text and never parsed here. An empty or badly formed value is stored as given.
     */
    private String update_time;

    /**
     * Holds plain strings, while product holds ProductDTO objects. The two are set by separate
     * setters, and nothing keeps them the same length or content.
     */
    private List<String> product_list;
    private List<ProductDTO> product;
    /**
     * Like the other list fields, this is null until its setter runs, and the getter then returns
     * null, not an empty list. Code that loops over it must check for null first.
     */
    private List<String> other_business_list;
    private List<String> other_product_list;
    private int friend_id;
    /**
     * Free text stored as given. It is set independently of friend_id and is_friend, so any
     * combination of the three can occur.
     */
    private String friend_source;

    public int getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_business() {
        return company_business;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public int getCompany_pay_cnt() {
        return company_pay_cnt;
    }

    public int getCompany_quality_cnt() {
        return company_quality_cnt;
    }

    public int getCompany_service_cnt() {
        return company_service_cnt;
    }

    public int getCompany_type() {
        return company_type;
    }

    public int getCredit_badge() {
        return credit_badge;
    }

    public int getFan_cnt() {
        return fan_cnt;
    }

    public int getFollow_cnt() {
        return follow_cnt;
    }

    public int getFriend_cnt() {
        return friend_cnt;
    }

    public int getFriend_id() {
        return friend_id;
    }

    public String getFriend_source() {
        return friend_source;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public int getIs_follow_me() {
        return is_follow_me;
    }

    public int getIs_real_name() {
        return is_real_name;
    }

    public int getIs_zan_pay() {
        return is_zan_pay;
    }

    public int getIs_zan_quality() {
        return is_zan_quality;
    }

    public int getIs_zan_service() {
        return is_zan_service;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getOffer_cnt() {
        return offer_cnt;
    }

    public int getPay_cnt() {
        return pay_cnt;
    }

    public int getPurchase_cnt() {
        return purchase_cnt;
    }

    public int getQuality_cnt() {
        return quality_cnt;
    }

    public int getService_cnt() {
        return service_cnt;
    }

    public int getSex() {
        return sex;
    }

    public String getUser_header() {
        return user_header;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public int getYear() {
        return year;
    }


    public void setAge(int age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public void setCompany_business(String company_business) {
        this.company_business = company_business;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_pay_cnt(int company_pay_cnt) {
        this.company_pay_cnt = company_pay_cnt;
    }

    public void setCompany_quality_cnt(int company_quality_cnt) {
        this.company_quality_cnt = company_quality_cnt;
    }

    public void setCompany_service_cnt(int company_service_cnt) {
        this.company_service_cnt = company_service_cnt;
    }

    public void setCompany_type(int company_type) {
        this.company_type = company_type;
    }

    public void setCredit_badge(int credit_badge) {
        this.credit_badge = credit_badge;
    }

    public void setFan_cnt(int fan_cnt) {
        this.fan_cnt = fan_cnt;
    }

    public void setFollow_cnt(int follow_cnt) {
        this.follow_cnt = follow_cnt;
    }

    public void setFriend_cnt(int friend_cnt) {
        this.friend_cnt = friend_cnt;
    }

    public void setFriend_id(int friend_id) {
        this.friend_id = friend_id;
    }

    public void setFriend_source(String friend_source) {
        this.friend_source = friend_source;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public void setIs_follow_me(int is_follow_me) {
        this.is_follow_me = is_follow_me;
    }

    public void setIs_real_name(int is_real_name) {
        this.is_real_name = is_real_name;
    }

    public void setIs_zan_pay(int is_zan_pay) {
        this.is_zan_pay = is_zan_pay;
    }

    public void setIs_zan_quality(int is_zan_quality) {
        this.is_zan_quality = is_zan_quality;
    }

    public void setIs_zan_service(int is_zan_service) {
        this.is_zan_service = is_zan_service;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOffer_cnt(int offer_cnt) {
        this.offer_cnt = offer_cnt;
    }

    public void setPay_cnt(int pay_cnt) {
        this.pay_cnt = pay_cnt;
    }

    public void setPurchase_cnt(int purchase_cnt) {
        this.purchase_cnt = purchase_cnt;
    }

    public void setQuality_cnt(int quality_cnt) {
        this.quality_cnt = quality_cnt;
    }

    public void setService_cnt(int service_cnt) {
        this.service_cnt = service_cnt;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUser_header(String user_header) {
        this.user_header = user_header;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Returns the raw long, which is 0 if setTime was never called.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public void setVip_end_time(String vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getVip_badpe() {
        return vip_badpe;
    }

    public void setVip_badpe(int vip_badpe) {
        this.vip_badpe = vip_badpe;
    }

    /**
     * Returns the isSendSelect field. It is false until setSendSelect(true) runs.
     */
    public boolean isSendSelect() {
        return isSendSelect;
    }

    /**
     * The parameter is named sendSelect, unlike the field, so the assignment needs no this.
     * prefix. Renaming the parameter to match the field would turn the assignment into a
     * self-assignment.
     */
    public void setSendSelect(boolean sendSelect) {
        isSendSelect = sendSelect;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public List<String> getProduct_list() {
        return product_list;
    }

    /**
     * Keeps the caller's list object itself, not a copy. Later adds or removes through either
     * reference show up in both, and passing null makes getProduct_list return null.
     */
    public void setProduct_list(List<String> product_list) {
        this.product_list = product_list;
    }

    public List<ProductDTO> getProduct() {
        return product;
    }

    /**
     * Stores the given List<ProductDTO> reference directly. The ProductDTO elements are shared
     * with the caller, not duplicated.
     */
    public void setProduct(List<ProductDTO> product) {
        this.product = product;
    }

    public List<String> getOther_business_list() {
        return other_business_list;
    }

    public void setOther_business_list(List<String> other_business_list) {
        this.other_business_list = other_business_list;
    }

    public List<String> getOther_product_list() {
        return other_product_list;
    }

    /**
     * Same reference semantics as setProduct_list. Passing null clears the field.
     */
    public void setOther_product_list(List<String> other_product_list) {
        this.other_product_list = other_product_list;
    }
}
