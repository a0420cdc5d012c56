/*
 * Adds string keys on top of EaseConstant, so callers reach both these keys and the inherited
 * constants through one class. The values are plain identifiers for action names, list item names,
 * a message attribute name and account events.
 */
package com.elsania.friday.constantOrVariable;

import com.easemob.easeui.EaseConstant;

/**
 * As a subclass, this class can be used wherever EaseConstant's static fields are read. A field
 * here with the same name would hide the inherited one.
 */
public class NewConstant extends EaseConstant {
	/**
    added start---------------
                   以下是对原SDK中的constant类的扩充
	*/
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	/**
	 * 聊天室
	 */
	public static final String CHAT_ROOM = "item_chatroom";
	/**
	 * 聊天机器人
	 */
	public static final String CHAT_ROBOT = "item_robots";
	//全局监听message中消息类型的属性名,因为发送的透传消息获取不到内容，所以从自定义属性中获取，属性值表示不同的消息
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";


	/**
	 * 新的朋友邀请消息
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	/**
	 * 群聊消息
	 */
	public static final String GROUP_USERNAME = "item_groups";
	/** 帐号在别处登录 */
	public static final String ACCOUNT_CONFLICT = "conflict";
	
	/** 帐号被移除 */
	public static final String ACCOUNT_REMOVED = "account_removed";

	/**
	added end ----------------------------------------
	*/
	
}
