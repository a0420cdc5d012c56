// Working replacement for Easemob chat: a chat event and its data (for EventNewMessage the EMMessage
// that arrived, for EventOfflineMessage the List<EMMessage> that arrived while logged out).
package com.easemob;

public class EMNotifierEvent {

	public enum Event {
		EventNewMessage, EventOfflineMessage, EventConversationListChanged
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
