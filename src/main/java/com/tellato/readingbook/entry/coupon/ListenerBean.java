/*
 * Key and object pair that EasyMessage uses for registered listeners and for queued messages.
 */
package com.tellato.readingbook.entry.coupon;

public class ListenerBean
{
    public String key;
    public  Object obj;
}
