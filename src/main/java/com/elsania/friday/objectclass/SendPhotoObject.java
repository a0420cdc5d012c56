package com.elsania.friday.objectclass;

public class SendPhotoObject extends PhotoInfo{
	/**
	 * A long time value, separate from the inherited text creattime. It starts at 0.
	 */
	private long create_time=0l;

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
}
