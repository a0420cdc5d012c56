/*
 * Extends Findshop with a shop, praise state and count, two pieces of text, a delete flag, a
 * praise list and a string array. Every member is a plain getter/setter pair with no checks, so
 * each field holds whatever the caller last set.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;

public class FindshopInfo extends Findshop {
    /**
     * Created up front so getShop returns an object before any setShop call; setShop swaps the
     * reference rather than copying into it.
     */
    private Shop shop = new Shop();
    private boolean isPraise;
    private boolean isDelete;
    private int praisenum;
    private String sub_description;
    private String findshop_text;
    /**
     * Starts empty, not null, so callers can iterate or add straight away.
     */
    private ArrayList<Praise> praiseList = new ArrayList<Praise>();
    /**
     * Stays null until setArticleliset is called; the getter returns the same array, so writes to
     * it change this object.
     */
    private String [] Articleliset;

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public ArrayList<Praise> getPraiseList() {
        return praiseList;
    }
    public void setPraiseList(ArrayList<Praise> praiseList){
        this.praiseList = praiseList;
    }

    public String getFindshop_text() {
        return findshop_text;
    }

    public void setFindshop_text(String findshop_text) {
        this.findshop_text = findshop_text;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public int getPraisenum() {
        return praisenum;
    }

    /**
     * Stored apart from praiseList, and nothing here keeps it equal to that list's size.
     */
    public void setPraisenum(int praisenum) {
        this.praisenum = praisenum;
    }

    public String getSub_description() {
        return sub_description;
    }

    public void setSub_description(String sub_description) {
        this.sub_description = sub_description;
    }

    public String[] getArticleliset() {
        return Articleliset;
    }

    public void setArticleliset(String[] articleliset) {
        Articleliset = articleliset;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
