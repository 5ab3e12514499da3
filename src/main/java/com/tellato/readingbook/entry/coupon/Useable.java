/*
 * Holds one coupon as seven strings. Because every field is a String, the class serializes with no
 * extra work. A field of a type that is not Serializable would make writing a coupon list into a
 * Bundle fail with NotSerializableException.
 */
package com.tellato.readingbook.entry.coupon;

import java.io.Serializable;

/** One coupon; amount is in yuan. Serializable, so a coupon list fits in a fragment's arguments. */
public class Useable implements Serializable {
    private String id;
    /**
     * This is yuan as text, unlike the cents of the recharge tiers, so it must be parsed before
     * any arithmetic.
     */
    private String amount;
    private String name;
    private String min_limit_desc;
    private String expire_desc;
    private String type_name;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMin_limit_desc() {
        return min_limit_desc;
    }

    public void setMin_limit_desc(String min_limit_desc) {
        this.min_limit_desc = min_limit_desc;
    }

    public String getExpire_desc() {
        return expire_desc;
    }

    public void setExpire_desc(String expire_desc) {
        this.expire_desc = expire_desc;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
