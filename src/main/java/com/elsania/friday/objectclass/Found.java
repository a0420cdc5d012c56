/*
 * Holds the lists behind one result: four lists of TempObject, one of Shop and one of HuaTi. Each
 * list starts empty, so its getter returns a non-null list until a setter passes null. The setters
 * store the caller's list itself rather than a copy, so later changes to that list show up here.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;

public class Found {
	//置顶列表
	private ArrayList<TempObject> topList = new ArrayList<TempObject>() ;
	//今日之星列表
	private ArrayList<TempObject> todayPraiseList = new ArrayList<TempObject>();
	//最新列表
	private ArrayList<TempObject> newestList = new ArrayList<TempObject>();
	//返回的标签数据
	private ArrayList<TempObject> labelList = new ArrayList<TempObject>();
	//商铺列表
	private ArrayList<Shop> shopList = new ArrayList<Shop>();
	/**
	 * Holds HuaTi entries; its getter and setter keep the field's spelling, getHutTiList and
	 * setHutTiList.
	 */
	private ArrayList<HuaTi> hutTiList = new ArrayList<HuaTi>();
	
	public ArrayList<TempObject> getTopList() {
		return topList;
	}
	/**
	 * Every setter below swaps in the given list reference rather than copying it.
	 */
	public void setTopList(ArrayList<TempObject> topList) {
		this.topList = topList;
	}
	public ArrayList<TempObject> getTodayPraiseList() {
		return todayPraiseList;
	}
	public void setTodayPraiseList(ArrayList<TempObject> todayPraiseList) {
		this.todayPraiseList = todayPraiseList;
	}
	public ArrayList<TempObject> getNewestList() {
		return newestList;
	}
	public void setNewestList(ArrayList<TempObject> newestList) {
		this.newestList = newestList;
	}
	public ArrayList<TempObject> getLabelList() {
		return labelList;
	}
	public void setLabelList(ArrayList<TempObject> labelList) {
		this.labelList = labelList;
	}
	public ArrayList<Shop> getShopList() {
		return shopList;
	}
	public void setShopList(ArrayList<Shop> shopList) {
		this.shopList = shopList;
	}
	public ArrayList<HuaTi> getHutTiList() {
		return hutTiList;
	}
	public void setHutTiList(ArrayList<HuaTi> hutTiList) {
		this.hutTiList = hutTiList;
	}
}
