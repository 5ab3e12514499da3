/*
 * Called by EasyMessage's handler with each object sent under the key it registered for.
 */
package com.tellato.readingbook.entry.coupon;

public interface OnMessageListener
{
    void onMessage(Object obj);
}
