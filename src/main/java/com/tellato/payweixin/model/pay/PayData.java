package com.tellato.payweixin.model.pay;

/** An order's payment parameters: WeChat's prepay fields and Alipay's order string. */
public class PayData {
    private Wx_info wx_info;
    /**
     * Kept as one string, unlike the WeChat fields, which are split out in Wx_info.
     */
    private String ali_info;

    public Wx_info getWx_info() {
        return wx_info;
    }

    public void setWx_info(Wx_info wx_info) {
        this.wx_info = wx_info;
    }

    public String getAli_info() {
        return ali_info;
    }

    public void setAli_info(String ali_info) {
        this.ali_info = ali_info;
    }
}
