/*
 * Holds the recharge settings, which are a default payment type, a list of recharge options, a
 * switch for each of two payment channels and a tip text, exposed through plain getters and
 * setters.
 */
package com.tellato.payweixin.model;

import java.util.List;

/**
 * 充值
 */

public class PayWeiData {

    private String default_type ;//默认支付方式

    /**
     * Read and written through getList and setList, not through accessors named after the field.
     */
    private List<PayWeiList> recharge_list ; //充值列表


    /**
     * Stored as an int and handed back unchanged; no value range is checked here.
     */
    private int wx_pay_status;//公众号开关

    public void setList(List<PayWeiList> list) {
        this.recharge_list = list;
    }

    public List<PayWeiList> getList() {
        return recharge_list;
    }

    public void setWx_pay_status(int wx_pay_status) {
        this.wx_pay_status = wx_pay_status;
    }

    public int getWx_pay_status() {
        return wx_pay_status;
    }

    public void setAli_pay_status(int ali_pay_status) {
        this.ali_pay_status = ali_pay_status;
    }

    public int getAli_pay_status() {
        return ali_pay_status;
    }

    private int ali_pay_status;//支付宝开关

    public void setDefault_type(String default_type) {
        this.default_type = default_type;
    }

    public String getDefault_type() {
        return default_type;
    }

    public String getRecharge_tips() {
        return recharge_tips;
    }

    public void setRecharge_tips(String recharge_tips) {
        this.recharge_tips = recharge_tips;
    }

    private String recharge_tips;//充值提示

}
