package com.tellato.readingbook.entry;

/** A downloaded chapter's text as handed to the reader. */
public class ChapterContent {
    /**
     * bid and name have setters only; only body is read back.
     */
    private String bid;
    private String name;
    private String body;

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
