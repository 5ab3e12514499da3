/*
 * Holds the payment channels the VIP payload offers: which channel starts selected, and an on/off
 * switch for each of the two channels, kept as plain ints behind getter and setter pairs.
 */
package com.tellato.readingbook.entry.vip;

/** Payment channels: default_type 1 WeChat, 2 Alipay; a status of 1 means on. */
public class Pay_type_status {
    /**
     * The setter stores any int it is given, so a code other than 1 or 2 passes through unchanged.
     */
    private int default_type;
    private int wx_pay_status;
    private int ali_pay_status;

    public int getDefault_type() {
        return default_type;
    }

    public void setDefault_type(int default_type) {
        this.default_type = default_type;
    }

    public int getWx_pay_status() {
        return wx_pay_status;
    }

    public void setWx_pay_status(int wx_pay_status) {
        this.wx_pay_status = wx_pay_status;
    }

    public int getAli_pay_status() {
        return ali_pay_status;
    }

    public void setAli_pay_status(int ali_pay_status) {
        this.ali_pay_status = ali_pay_status;
    }
}
