// Stand-in for the Sina Weibo SDK's WeiboMultiMessage: the content of a Weibo share request.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public BaseMediaObject mediaObject;
}
