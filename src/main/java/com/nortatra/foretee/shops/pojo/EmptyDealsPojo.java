package com.nortatra.foretee.shops.pojo;

/**
 * A placeholder card shown in place of an empty deals or events strip: an icon, a big image (both
 * drawable ids), a title and a sub title.
 */
public class EmptyDealsPojo {

    private int img_icon;
    private int img_big;
    private String txt_title;
    private String txt_sub_title;

    public EmptyDealsPojo(int img_icon, int img_big, String txt_title, String txt_sub_title) {
        this.img_icon = img_icon;
        this.img_big = img_big;
        this.txt_title = txt_title;
        this.txt_sub_title = txt_sub_title;
    }

    public int getImg_big() {
        return img_big;
    }

    public String getTxt_sub_title() {
        return txt_sub_title;
    }
}
