/*
 * Holds one VIP right as shown in the bottom list of the VIP screen: an image address, a name and
 * a description. Each is a string kept through its own getter and setter, with no checks.
 */
package com.tellato.readingbook.entry.vip;

public class Vip_rights_list {
    private String rights_img;
    private String rights_name;
    private String rights_desc;

    public String getRights_img() {
        return rights_img;
    }

    public void setRights_img(String rights_img) {
        this.rights_img = rights_img;
    }

    public String getRights_name() {
        return rights_name;
    }

    public void setRights_name(String rights_name) {
        this.rights_name = rights_name;
    }

    public String getRights_desc() {
        return rights_desc;
    }

    public void setRights_desc(String rights_desc) {
        this.rights_desc = rights_desc;
    }
}
