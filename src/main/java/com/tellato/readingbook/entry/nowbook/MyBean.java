package com.tellato.readingbook.entry.nowbook;

/** Reply of /chapter/show for a readable chapter (code 10000). */
public class MyBean {
    /**
     * Same endpoint as NoLookBean; only a readable chapter's reply is parsed into this class.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
