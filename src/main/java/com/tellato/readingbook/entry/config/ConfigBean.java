/*
 * Only the data object of the configuration reply is mapped into this holder.
 */
package com.tellato.readingbook.entry.config;

/** Reply of /system/config. */
public class ConfigBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
