// Working replacement for Easemob chat: a listener for chat events (see EMNotifierEvent).
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
