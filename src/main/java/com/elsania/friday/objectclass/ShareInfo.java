/*
 * Holds share content (title, text, link, photo address, a separate weibo title, photo id) and
 * implements Serializable so it can travel through an Intent. The bitmap is transient and so does
 * not travel with it.
 */
package com.elsania.friday.objectclass;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * 分享内容。随 Intent 传递，缩略图 bitmap 不随之传递。
 */
public class ShareInfo implements Serializable {
	/**
	 * Fixed at 1L. An incompatible change to the serialized fields must bump this number, or a
	 * stream written by the old layout may be read into the new class.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private String url;
	private String photoUrl;
	private String weiBo_title;
	private String photo_id;
	/**
	 * Transient, so it comes back null after deserialization. A receiver that needs the thumbnail
	 * must rebuild it, for example from photoUrl.
	 */
	private transient Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getWeiBo_title() {
		return weiBo_title;
	}

	public void setWeiBo_title(String weiBo_title) {
		this.weiBo_title = weiBo_title;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
