/*
 * Holds one VIP package as eight strings: id, name, rights, tag and the default flag, plus amount,
 * discount_amount and minus_amount. The three amounts are kept as text exactly as received, so any
 * comparison or sum needs them parsed first. is_default is a string, so the preselected package is
 * found by comparing it with the text "1" rather than a number or boolean.
 */
package com.tellato.readingbook.entry.vip;

/** One VIP package; is_default "1" marks the preselected one. */
public class Package_vip_files {
    private String id;
    private String name;
    private String amount;
    private String discount_amount;
    private String minus_amount;
    private String rights;
    private String tag;
    private String is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getMinus_amount() {
        return minus_amount;
    }

    public void setMinus_amount(String minus_amount) {
        this.minus_amount = minus_amount;
    }

    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
