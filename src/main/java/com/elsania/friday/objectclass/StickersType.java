/*
 * Holds one sticker category: its id, the page index loaded so far, and the stickers loaded for
 * it.
 */
package com.elsania.friday.objectclass;

import java.util.ArrayList;

/**
 * 一类贴纸：类型 id、已加载的页数、已加载的贴纸。
 */
public class StickersType {
	private String id;
	/**
	 * Starts at 0 and changes only through the setter. A paging caller reads it, loads the next
	 * page, then stores the new index.
	 */
	private int currPageIndex;
	/**
	 * Created empty with the object and never replaced. Loaded stickers are appended through the
	 * returned live reference, so the list is never null.
	 */
	private ArrayList<Stickers> stickersList = new ArrayList<Stickers>();

	public StickersType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public int getCurrPageIndex() {
		return currPageIndex;
	}

	public void setCurrPageIndex(int currPageIndex) {
		this.currPageIndex = currPageIndex;
	}

	public ArrayList<Stickers> getStickersList() {
		return stickersList;
	}
}
