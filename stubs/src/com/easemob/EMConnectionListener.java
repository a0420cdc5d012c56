// Working replacement for Easemob chat: told when the chat service is reached (login) or lost.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
