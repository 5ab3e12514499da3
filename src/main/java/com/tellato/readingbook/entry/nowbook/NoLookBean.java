package com.tellato.readingbook.entry.nowbook;

/** Reply of /chapter/show for a locked chapter. */
public class NoLookBean {
    /**
     * Parsed only for a locked chapter; MyBean covers readable ones.
     */
    private NoLookData data;

    public NoLookData getData() {
        return data;
    }

    public void setData(NoLookData data) {
        this.data = data;
    }
}
