/*
 * Chat-only EaseUser subclass whose only member is a username constructor.
 */
package com.elsania.friday.objectclass;

import com.easemob.easeui.domain.EaseUser;

/**
 * 这个是机器人用户,与用户的对象有区分，只是做聊天用的
 *
 */
public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username);
	}

}
