package com.tellato.readingbook.entry.config;

/** One configuration entry: its key (id) and value. */
public class Config {
    /**
     * The key entries are looked up by; content holds its value as a string.
     */
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
