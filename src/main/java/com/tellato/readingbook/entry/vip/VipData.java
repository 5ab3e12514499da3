/*
 * Holds the whole payload the VIP screen is built from: the user, the packages on sale, the
 * channel switches, the gifts, the rights entries and the auto-renew text. Each part is its own
 * holder or list of holders, read through the getters. Nothing here checks the parts or links them
 * to one another, so a part that is never set stays null.
 */
package com.tellato.readingbook.entry.vip;

import java.util.List;

/** Payload of /vip/index; vip_auto_renew is HTML text. */
public class VipData {
    private UserInfo userInfo;
    /**
     * The order of the list counts, because the VIP screen selects a package by its position in
     * the list.
     */
    private List<Package_vip_files> package_vip_files;
    private Pay_type_status pay_type_status;
    private List<Vip_gift> vip_gift;
    private List<Vip_rights_list> vip_rights_list;
    /**
     * The getter returns this markup unchanged, so whatever displays it has to render it as HTML
     * itself.
     */
    private String vip_auto_renew;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<Package_vip_files> getPackage_vip_files() {
        return package_vip_files;
    }

    public void setPackage_vip_files(List<Package_vip_files> package_vip_files) {
        this.package_vip_files = package_vip_files;
    }

    public Pay_type_status getPay_type_status() {
        return pay_type_status;
    }

    public void setPay_type_status(Pay_type_status pay_type_status) {
        this.pay_type_status = pay_type_status;
    }

    public List<Vip_gift> getVip_gift() {
        return vip_gift;
    }

    public void setVip_gift(List<Vip_gift> vip_gift) {
        this.vip_gift = vip_gift;
    }

    public List<Vip_rights_list> getVip_rights_list() {
        return vip_rights_list;
    }

    public void setVip_rights_list(List<Vip_rights_list> vip_rights_list) {
        this.vip_rights_list = vip_rights_list;
    }

    public String getVip_auto_renew() {
        return vip_auto_renew;
    }

    public void setVip_auto_renew(String vip_auto_renew) {
        this.vip_auto_renew = vip_auto_renew;
    }
}
