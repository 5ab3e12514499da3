/*
 * Bundles one chapter's content with Current, Book, Prev, Next and AdChapter objects plus several
 * status values; each accessor only stores or returns its field, so the objects come back exactly
 * as set, shared rather than copied.
 */
package com.tellato.readingbook.entry.nowbook;

public class Data
{

    private String chapter_content;

    private Current current;

    private Book book;

    private Prev prev;

    private Next next;

    /**
     * auto_pay is a String while is_show, shelf_status and can_pay are ints that default to 0 when
     * never set, so a missing value reads the same as a stored 0.
     */
    private String auto_pay;

    private int is_show;

    /**
     * ad_chapter is null until set; callers reading its fields through getAd_chapter must check
     * for that first.
     */
    private AdChapter ad_chapter;

    /**
     * user_coin is text here too, the same type the discountmodel Data and NoLookData beans use
     * for it.
     */
    private String user_coin;

    private int shelf_status;

    private int can_pay;

    public int getCan_pay()
    {
        return can_pay;
    }

    public void setCan_pay(int can_pay)
    {
        this.can_pay = can_pay;
    }

    public String getAuto_pay(){return auto_pay;}

    public void setAuto_pay(String auto_pay){this.auto_pay = auto_pay;}

    public String getChapter_content()
    {
        return chapter_content;
    }

    public void setChapter_content(String chapter_content)
    {
        this.chapter_content = chapter_content;
    }

    public Current getCurrent()
    {
        return current;
    }

    public void setCurrent(Current current)
    {
        this.current = current;
    }

    public Book getBook()
    {
        return book;
    }

    public void setBook(Book book)
    {
        this.book = book;
    }

    public Prev getPrev()
    {
        return prev;
    }

    public void setPrev(Prev prev)
    {
        this.prev = prev;
    }

    public Next getNext()
    {
        return next;
    }

    public void setNext(Next next)
    {
        this.next = next;
    }

    public int getIs_show()
    {
        return is_show;
    }

    public void setIs_show(int is_show)
    {
        this.is_show = is_show;
    }

    public int getShelf_status()
    {
        return shelf_status;
    }

    public void setShelf_status(int shelf_status)
    {
        this.shelf_status = shelf_status;
    }

    public AdChapter getAd_chapter()
    {
        return ad_chapter;
    }

    public void setAd_chapter(AdChapter ad_chapter)
    {
        this.ad_chapter = ad_chapter;
    }

    public String getUser_coin()
    {
        return user_coin;
    }

    public void setUser_coin(String user_coin)
    {
        this.user_coin = user_coin;
    }

}
