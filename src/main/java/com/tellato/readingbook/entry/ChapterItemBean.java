/*
 * Holds one catalogue chapter with all four fields kept as strings. The storing tasks copy id,
 * name, coin and num into a ChapterDbItem, and ChapterSplitNum groups these objects for the
 * catalogue.
 */
package com.tellato.readingbook.entry;

/** One catalogue chapter; num is its zero-based index in the book. */
public class ChapterItemBean {
    private String id;
    private String name;
    private String coin;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
