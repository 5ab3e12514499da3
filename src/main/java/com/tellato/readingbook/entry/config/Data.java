/*
 * Holds a configuration payload as a mutable bean: four lists of element types declared elsewhere
 * in this package, three int values and six strings, each with a getter and setter pair. Nothing
 * is validated, derived or copied; a setter assigns the field and the matching getter hands back
 * that same value.
 */
package com.tellato.readingbook.entry.config;

public class Data
{
    /**
     * All four list fields start as null and stay null until their setter runs, so readers must
     * check for null before iterating; an unset list and an empty list are different states here.
     */
    private java.util.List<Config> config;

    private java.util.List<Category_man> category_man;

    private java.util.List<Category_woman> category_woman;

    private java.util.List<Shelf_top_slide> shelf_top_slide;

    /**
     * The int fields default to 0 when never set, which a reader cannot tell apart from a stored
     * 0.
     */
    private int page_bid;

    private int page_num;

    private int review_status;

    private String icp_info;

    private String sex;

    private String copyright;

    private String home_cdn_man;

    private String home_cdn_woman;

    /**
     * Keeps the caller's list object itself, not a copy, so adding to or clearing that list
     * afterwards changes what getConfig returns; the other list setters behave the same way.
     */
    public void setConfig(java.util.List<Config> config)
    {
        this.config = config;
    }

    public java.util.List<Config> getConfig()
    {
        return this.config;
    }

    public void setCategory_man(java.util.List<Category_man> category_man)
    {
        this.category_man = category_man;
    }

    public java.util.List<Category_man> getCategory_man()
    {
        return this.category_man;
    }

    public void setCategory_woman(java.util.List<Category_woman> category_woman)
    {
        this.category_woman = category_woman;
    }

    public java.util.List<Category_woman> getCategory_woman()
    {
        return this.category_woman;
    }

    public void setShelf_top_slide(java.util.List<Shelf_top_slide> shelf_top_slide)
    {
        this.shelf_top_slide = shelf_top_slide;
    }

    public java.util.List<Shelf_top_slide> getShelf_top_slide()
    {
        return this.shelf_top_slide;
    }

    public void setPage_bid(int page_bid)
    {
        this.page_bid = page_bid;
    }

    public int getPage_bid()
    {
        return this.page_bid;
    }

    public void setPage_num(int page_num)
    {
        this.page_num = page_num;
    }

    public int getPage_num()
    {
        return this.page_num;
    }

    public void setReview_status(int review_status)
    {
        this.review_status = review_status;
    }

    public int getReview_status()
    {
        return this.review_status;
    }

    public void setIcp_info(String icp_info)
    {
        this.icp_info = icp_info;
    }

    public String getIcp_info()
    {
        return this.icp_info;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public String getSex()
    {
        return this.sex;
    }

    public void setCopyright(String copyright)
    {
        this.copyright = copyright;
    }

    public String getCopyright()
    {
        return this.copyright;
    }

    public void setHome_cdn_man(String home_cdn_man)
    {
        this.home_cdn_man = home_cdn_man;
    }

    public String getHome_cdn_man()
    {
        return this.home_cdn_man;
    }

    public void setHome_cdn_woman(String home_cdn_woman)
    {
        this.home_cdn_woman = home_cdn_woman;
    }

    public String getHome_cdn_woman()
    {
        return this.home_cdn_woman;
    }

}
