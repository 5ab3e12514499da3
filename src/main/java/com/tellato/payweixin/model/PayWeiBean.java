/*
 * Only the data object of the recharge reply is mapped into this holder.
 */
package com.tellato.payweixin.model;

/** Reply of /pay/index. */
public class PayWeiBean {
    private PayWeiData data;

    public PayWeiData getData() {
        return data;
    }

    public void setData(PayWeiData data) {
        this.data = data;
    }
}
