/*
 * Holds one recharge tier with every field kept as a string. PayWeiListAdapter shows title_1 as
 * the row title and parses amount itself, and is_default has to be compared as the text "1".
 */
package com.tellato.payweixin.model;

/** One recharge tier; amount is in cents, is_default "1" marks the preselected one. */
public class PayWeiList {
    private String id;
    private String amount;
    private String type;
    private String is_default;
    private String title_1;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getTitle_1() {
        return title_1;
    }

    public void setTitle_1(String title_1) {
        this.title_1 = title_1;
    }
}
