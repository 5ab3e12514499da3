/*
 * Pairs an int code, 0 until set, with an AdRoute payload that stays null until setData runs.
 */
package com.tellato.readingbook.entry.nowbook;

public class AdPageBean {

    private int code;
    private AdRoute data;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public AdRoute getData() {
        return data;
    }

    public void setData(AdRoute data) {
        this.data = data;
    }

}
