package com.tellato.readingbook.entry;

/** Reply of /chapter/index: the book and the link of its chapter list. */
public class JsonRootBean {
    /**
     * Stays null when the reply has no data field.
     */
    private DataCache data;

    public DataCache getData() {
        return data;
    }

    public void setData(DataCache data) {
        this.data = data;
    }
}
