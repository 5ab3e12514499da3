/*
 * Carries one element of the list that config Data keeps under shelf_top_slide: eleven String
 * fields, each with a plain getter and setter that store and return the value unchanged.
 */
package com.tellato.readingbook.entry.config;

public class Shelf_top_slide
{
    private String id;

    private String name;

    private String author;

    private String actor;

    /**
     * is_end is a String, not a boolean, so checks against it need equals on the text, and an
     * unset value is null rather than false.
     */
    private String is_end;

    private String word;

    private String descp;

    private String spic;

    /**
     * category_id and category_name are set independently; nothing here keeps the two consistent
     * with each other.
     */
    private String category_id;

    /**
     * status, like every field in this class, is null until set; the getters do no defaulting.
     */
    private String status;

    private String category_name;

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return this.id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getAuthor()
    {
        return this.author;
    }

    public void setActor(String actor)
    {
        this.actor = actor;
    }

    public String getActor()
    {
        return this.actor;
    }

    public void setIs_end(String is_end)
    {
        this.is_end = is_end;
    }

    public String getIs_end()
    {
        return this.is_end;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    public String getWord()
    {
        return this.word;
    }

    public void setDescp(String descp)
    {
        this.descp = descp;
    }

    public String getDescp()
    {
        return this.descp;
    }

    public void setSpic(String spic)
    {
        this.spic = spic;
    }

    public String getSpic()
    {
        return this.spic;
    }

    public void setCategory_id(String category_id)
    {
        this.category_id = category_id;
    }

    public String getCategory_id()
    {
        return this.category_id;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatus()
    {
        return this.status;
    }

    public void setCategory_name(String category_name)
    {
        this.category_name = category_name;
    }

    public String getCategory_name()
    {
        return this.category_name;
    }

}
