// Working replacement for Easemob's EMMessage: one chat message (text or image) with its sender,
// receiver, time, direction, status, read state and string attributes. It is kept in the chat store
// as JSON (see EMChatManager).
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

	public enum Type {
		TXT, IMAGE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Direct direct;
	public Status status = Status.CREATE;

	private Type type;
	private String msgId;
	private String from;
	private String to;
	private long msgTime;
	private boolean unread;
	private boolean offline;
	private MessageBody body;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	private EMMessage() {
	}

	/** A new outgoing message from the logged-in user; setReceipt and addBody complete it. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage();
		message.type = type;
		message.direct = Direct.SEND;
		message.msgId = UUID.randomUUID().toString();
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		EMMessage message = createSendMessage(Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(username);
		return message;
	}

	/**
	 * This stub ignores the sendOriginalImage argument, and the body keeps only the file's
	 * absolute path. Easemob's version passes the flag to the ImageMessageBody so that the
	 * original picture is sent instead of a compressed one.
	 */
	public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
		EMMessage message = createSendMessage(Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(filePath)));
		message.setReceipt(username);
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public void setReceipt(String username) {
		this.to = username;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String defaultValue) {
		String value = attributes.get(key);
		return value != null ? value : defaultValue;
	}

	void setFrom(String from) {
		this.from = from;
	}

	void setUnread(boolean unread) {
		this.unread = unread;
	}

	/** True for a received copy that its receiver has not yet been told of at a login. */
	boolean isOffline() {
		return offline;
	}

	void setOffline(boolean offline) {
		this.offline = offline;
	}

	/** The copy that the receiver's store gets: same content, received and unread. */
	EMMessage receivedCopy() {
		EMMessage copy = new EMMessage();
		copy.type = type;
		copy.msgId = msgId;
		copy.from = from;
		copy.to = to;
		copy.msgTime = msgTime;
		copy.body = body;
		copy.attributes.putAll(attributes);
		copy.direct = Direct.RECEIVE;
		copy.status = Status.SUCCESS;
		copy.unread = true;
		copy.offline = true;
		return copy;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgId", msgId);
		json.put("type", type.name());
		json.put("from", from);
		json.put("to", to);
		json.put("time", msgTime);
		json.put("direct", direct.name());
		json.put("status", status.name());
		json.put("unread", unread);
		json.put("offline", offline);
		if (body instanceof TextMessageBody) {
			json.put("text", ((TextMessageBody) body).getMessage());
		} else if (body instanceof ImageMessageBody) {
			json.put("localUrl", ((ImageMessageBody) body).getLocalUrl());
		}
		json.put("attributes", new JSONObject(attributes));
		return json;
	}

	static EMMessage fromJson(JSONObject json) throws JSONException {
		EMMessage message = new EMMessage();
		message.msgId = json.getString("msgId");
		message.type = Type.valueOf(json.getString("type"));
		message.from = json.optString("from", null);
		message.to = json.optString("to", null);
		message.msgTime = json.getLong("time");
		message.direct = Direct.valueOf(json.getString("direct"));
		message.status = Status.valueOf(json.getString("status"));
		message.unread = json.optBoolean("unread");
		message.offline = json.optBoolean("offline");
		if (message.type == Type.TXT) {
			message.body = new TextMessageBody(json.optString("text"));
		} else {
			message.body = new ImageMessageBody(new File(json.optString("localUrl")));
		}
		JSONObject attributes = json.optJSONObject("attributes");
		if (attributes != null) {
			Iterator<String> keys = attributes.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				message.attributes.put(key, attributes.getString(key));
			}
		}
		return message;
	}
}
