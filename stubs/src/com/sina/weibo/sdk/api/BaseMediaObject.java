// Stand-in for the Sina Weibo SDK's BaseMediaObject: the common fields of a shared item.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {

	public String identify;
	public String title;
	public String description;
	public String actionUrl;
}
