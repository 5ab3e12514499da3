/*
 * Wraps the data object of the coupon reply; no status fields are mapped here.
 */
package com.tellato.readingbook.entry.coupon;

/** Reply of /user/coupon_select. */
public class Coupon {
    private CouponData data;

    public CouponData getData() {
        return data;
    }

    public void setData(CouponData data) {
        this.data = data;
    }
}
