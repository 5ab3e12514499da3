/*
 * Carries chapter_name, user_coin, user_arch, a list of Discount entries and two description
 * strings through plain getters and setters, with no checks or derived values.
 */
package com.tellato.readingbook.entry.discountmodel;

public class Data
{
    private String chapter_name;

    /**
     * user_coin is kept as a String while user_arch is an int, so arithmetic on user_coin needs
     * parsing first, and it is null until set.
     */
    private String user_coin;

    private int user_arch;

    private java.util.List<Discount> discount;

    private String jump_desc;

    private String vip_desc;

    public String getVip_desc()
    {
        return vip_desc;
    }

    public void setVip_desc(String vip_desc)
    {
        this.vip_desc = vip_desc;
    }

    public String getJump_desc()
    {
        return jump_desc;
    }

    public void setJump_desc(String jump_desc)
    {
        this.jump_desc = jump_desc;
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

    /**
     * Stores the given list itself; later changes to that list show through getDiscount.
     */
    public void setDiscount(java.util.List<Discount> discount)
    {
        this.discount = discount;
    }

    public java.util.List<Discount> getDiscount()
    {
        return this.discount;
    }

}
