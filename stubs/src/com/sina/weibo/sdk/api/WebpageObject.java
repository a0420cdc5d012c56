// Stand-in for the Sina Weibo SDK's WebpageObject: a web page to share on Weibo.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

	public String defaultText;
}
