/*
 * Extends PhotoInfo with a long creation time and three share flags for an outgoing entry.
 */
package com.elsania.friday.objectclass;

public class SendPhotoObject extends PhotoInfo{
	private long create_time=0l;
	private boolean isShareQQ;
	private boolean isShareWeiBo;
	private boolean isShareWeixin;

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public boolean isShareQQ() {
		return isShareQQ;
	}

	public void setShareQQ(boolean isShareQQ) {
		this.isShareQQ = isShareQQ;
	}

	public boolean isShareWeiBo() {
		return isShareWeiBo;
	}

	public void setShareWeiBo(boolean isShareWeiBo) {
		this.isShareWeiBo = isShareWeiBo;
	}

	public boolean isShareWeixin() {
		return isShareWeixin;
	}

	public void setShareWeixin(boolean isShareWeixin) {
		this.isShareWeixin = isShareWeixin;
	}

	// 第一张照片的文件名
	public String getFileName() {
		// Returns null when the inherited photo list is null or empty. Otherwise it uses only
		// element 0; with three photos, the second and third are ignored.
		return getPhotoList() != null && getPhotoList().size() > 0 ? getPhotoList().get(0).getFileName() : null;
	}
}
