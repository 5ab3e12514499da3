/*
 * Holds one gift of the VIP payload: a type code, a claimed flag, an image address, a description
 * and the text of its button. All of them are plain getter and setter pairs.
 */
package com.tellato.readingbook.entry.vip;

/** A VIP gift; is_draw 1 means already claimed. */
public class Vip_gift {
    private int type;
    /**
     * The holder does not enforce the meaning of 1 for claimed, and the setter keeps whatever
     * number it is given.
     */
    private int is_draw;
    private String img;
    private String desc;
    private String button_text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_draw() {
        return is_draw;
    }

    public void setIs_draw(int is_draw) {
        this.is_draw = is_draw;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }
}
