/*
 * Groups coupons into two lists that share the Useable element type; both start null, and each
 * setter keeps the passed list by reference rather than copying it.
 */
package com.tellato.readingbook.entry.coupon;

public class CouponData
{
    private java.util.List<Useable> useable;

    private java.util.List<Useable> unuseable;

    public void setUseable(java.util.List<Useable> useable)
    {
        this.useable = useable;
    }

    public java.util.List<Useable> getUseable()
    {
        return this.useable;
    }

    public void setUnuseable(java.util.List<Useable> unuseable)
    {
        this.unuseable = unuseable;
    }

    public java.util.List<Useable> getUnuseable()
    {
        return this.unuseable;
    }

}
