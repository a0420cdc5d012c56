/*
 * Stores a row of ints and a flag for local persistence, with the primary key column set by an
 * annotation.
 */
package com.elsania.friday.objectclass;

import net.tsz.afinal.annotation.sqlite.Id;

public class HistoryHuati {
	@Id(column="id")
	private int id;
	private int huati_id;
	private boolean isNew;
	private int new_photo_id;

	public int getNew_photo_id() {
		return new_photo_id;
	}

	public void setNew_photo_id(int new_photo_id) {
		this.new_photo_id = new_photo_id;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * The parameter has the same name as the field, so the this. prefix is needed to write the
	 * field.
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public int getHuati_id() {
		return huati_id;
	}

	public void setHuati_id(int huati_id) {
		this.huati_id = huati_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
