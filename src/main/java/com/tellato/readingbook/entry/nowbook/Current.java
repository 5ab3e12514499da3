package com.tellato.readingbook.entry.nowbook;

/** The chapter being read; coin is its price, link the URL of its text. */
public class Current {
    private String name;
    /**
     * Price as a string, like ChapterDbItem's coin.
     */
    private String coin;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
