/*
 * Holds twelve values for one chapter record: nine Strings, among them bid, num, coin and
 * chapter_link, and three ints, each behind a plain getter and setter with no validation.
 */
package com.tellato.readingbook.entry.nowbook;

public class NoLookData
{
    private String bid;

    private String num;

    /**
     * coin, user_coin and vip_coin are Strings, so comparing them, such as "10" against "9", must
     * parse to numbers first; compared as text, "10" sorts before "9".
     */
    private String coin;

    private String chapter_name;

    private String user_coin;

    private int user_arch;

    private String chapter_link;

    /**
     * discount is a String here, while the Discount bean in discountmodel stores its discount as a
     * double; values cannot move between them without parsing.
     */
    private String discount;

    private String discount_desc;

    private String vip_coin;

    /**
     * is_vip_user and is_auto_buy are ints that default to 0 when never set, as is user_arch;
     * nothing restricts them to 0 or 1.
     */
    private int is_vip_user;

    private int is_auto_buy;

    public int getIs_auto_buy()
    {
        return is_auto_buy;
    }

    public void setIs_auto_buy(int is_auto_buy)
    {
        this.is_auto_buy = is_auto_buy;
    }

    public int getIs_vip_user()
    {
        return is_vip_user;
    }

    public void setIs_vip_user(int is_vip_user)
    {
        this.is_vip_user = is_vip_user;
    }

    public String getVip_coin()
    {
        return vip_coin;
    }

    public void setVip_coin(String vip_coin)
    {
        this.vip_coin = vip_coin;
    }

    public String getDiscount_desc()
    {
        return discount_desc;
    }

    public void setDiscount_desc(String discount_desc)
    {
        this.discount_desc = discount_desc;
    }

    public String getDiscount()
    {
        return discount;
    }

    public void setDiscount(String discount)
    {
        this.discount = discount;
    }

    public String getChapter_link()
    {
        return chapter_link;
    }

    public void setChapter_link(String chapter_link)
    {
        this.chapter_link = chapter_link;
    }

    public void setBid(String bid)
    {
        this.bid = bid;
    }

    public String getBid()
    {
        return this.bid;
    }

    public void setNum(String num)
    {
        this.num = num;
    }

    public String getNum()
    {
        return this.num;
    }

    public void setCoin(String coin)
    {
        this.coin = coin;
    }

    public String getCoin()
    {
        return this.coin;
    }

    public void setChapter_name(String chapter_name)
    {
        this.chapter_name = chapter_name;
    }

    public String getChapter_name()
    {
        return this.chapter_name;
    }

    public void setUser_coin(String user_coin)
    {
        this.user_coin = user_coin;
    }

    public String getUser_coin()
    {
        return this.user_coin;
    }

    public void setUser_arch(int user_arch)
    {
        this.user_arch = user_arch;
    }

    public int getUser_arch()
    {
        return this.user_arch;
    }

}
