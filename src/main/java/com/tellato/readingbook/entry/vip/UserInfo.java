/*
 * Holds the user part of the VIP payload: an id, a phone, a nickname, a VIP flag and two texts for
 * display. Each value is read and written only through its own getter and setter.
 */
package com.tellato.readingbook.entry.vip;

public class UserInfo {
    private String id;
    private String phone;
    private String nickname;
    /**
     * This is an int rather than a boolean, and any number that arrives is kept as it is.
     */
    private int is_vip;
    private String vip_desc;
    private String ad_desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * VipActivityTest expects this phone in the user-name field of the VIP screen, next to an
     * "ID：" label that shows the id.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_desc() {
        return vip_desc;
    }

    public void setVip_desc(String vip_desc) {
        this.vip_desc = vip_desc;
    }

    public String getAd_desc() {
        return ad_desc;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }
}
