/*
 * Holds the status code, msg text and data object of a plain reply; any code other than 10000
 * means the request did not succeed.
 */
package com.tellato.readingbook.entry.base;

/** Plain reply: code 10000 is success. */
public class BaseModel {
    private int code;
    private String msg;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
