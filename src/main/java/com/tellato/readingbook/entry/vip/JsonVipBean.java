/*
 * Only the data object of the VIP reply is mapped into this holder.
 */
package com.tellato.readingbook.entry.vip;

/** Reply of /vip/index. */
public class JsonVipBean {
    private VipData data;

    public VipData getData() {
        return data;
    }

    public void setData(VipData data) {
        this.data = data;
    }
}
