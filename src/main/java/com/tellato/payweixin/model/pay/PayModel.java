/*
 * Holds the order reply: its status code, the msg text and a PayData with the WeChat and Alipay
 * payment parameters.
 */
package com.tellato.payweixin.model.pay;

/** Reply of /pay/order. */
public class PayModel {
    private int code;
    private String msg;
    private PayData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PayData getData() {
        return data;
    }

    public void setData(PayData data) {
        this.data = data;
    }
}
