// Working replacement for Easemob's EMChatManager. No chat server can be had, so the chat lives on
// the phone: each user's conversations are kept in memory and in a JSON file in the app's files
// folder (easemob/<user>.json), loaded at login and written on every change. Login accepts any
// non-empty user name (the app's own server has already checked the account; there is no chat
// server to check the chat password). Sending stores the message in the conversation with its
// receiver and also delivers it, unread, into the receiver's file, so another account signed in on
// this phone finds it at its next login: there, after the login callback, the listeners registered
// for EventOfflineMessage get the messages that arrived meanwhile (a List<EMMessage>). Nothing
// arrives while a user is logged in (no other party is online). Connection listeners hear of
// login (onConnected) and logout (onDisconnected). Callbacks come on the main thread.
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final String TAG = "EMChatManager";
	private static final int ERROR_INVALID_USER_NAME = 101;
	private static final int ERROR_NOT_LOGGED_IN = 201;

	private static EMChatManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final Map<EMEventListener, EMNotifierEvent.Event[]> eventListeners = new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private String currentUser;

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	public void login(final String username, String password, final EMCallBack callback) {
		if (username == null || username.trim().length() == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
				}
			});
			return;
		}
		final List<EMMessage> arrived = new ArrayList<EMMessage>();
		synchronized (this) {
			currentUser = username;
			conversations.clear();
			for (EMConversation conversation : readStore(username)) {
				conversations.put(conversation.getUserName(), conversation);
				for (EMMessage message : conversation.getAllMessages()) {
					if (message.isOffline()) {
						message.setOffline(false);
						arrived.add(message);
					}
				}
			}
			if (!arrived.isEmpty()) {
				saveConversations();
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
					listener.onConnected();
				}
				callback.onSuccess();
				if (!arrived.isEmpty()) {
					fireEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, arrived));
				}
			}
		});
	}

	public void logout(EMCallBack callback) {
		logout(false, callback);
	}

	/** unbindDeviceToken: there is no push binding here, so it changes nothing. */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
			conversations.clear();
		}
		post(new Runnable() {
			@Override
			public void run() {
				for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
					listener.onDisconnected(ERROR_NOT_LOGGED_IN);
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	/** The logged-in user's name, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** The logged-in user's conversations, keyed by the other user's name. */
	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	/** The conversation with that user; a new, empty one when there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			if (currentUser != null) {
				conversations.put(username, conversation);
			}
		}
		return conversation;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	public synchronized void markAllConversationsAsRead() {
		for (EMConversation conversation : conversations.values()) {
			conversation.markAllMessagesAsRead();
		}
	}

	/** Removes the conversation with its messages from the store (deleteMessages is not needed). */
	public synchronized boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		boolean removed = conversations.remove(username) != null;
		if (removed) {
			saveConversations();
		}
		return removed;
	}

	/**
	 * Stores a new outgoing message (from the logged-in user) in the conversation with its
	 * receiver and delivers the receiver's copy; fails when nobody is logged in.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String from;
		synchronized (this) {
			from = currentUser;
			if (from != null) {
				message.setFrom(from);
				message.direct = EMMessage.Direct.SEND;
				message.status = EMMessage.Status.SUCCESS;
				getConversation(message.getTo()).addMessage(message);
				saveConversations();
				if (!from.equals(message.getTo())) {
					deliver(message.receivedCopy());
				}
			} else {
				message.status = EMMessage.Status.FAIL;
			}
		}
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (from != null) {
						callback.onSuccess();
					} else {
						callback.onError(ERROR_NOT_LOGGED_IN, "not logged in to chat");
					}
				}
			});
		}
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, events);
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** Writes the logged-in user's conversations to the store. */
	synchronized void saveConversations() {
		if (currentUser != null) {
			writeStore(currentUser, new ArrayList<EMConversation>(conversations.values()));
		}
	}

	/** Adds a received message to its receiver's stored conversation with the sender. */
	private void deliver(EMMessage message) {
		List<EMConversation> stored = readStore(message.getTo());
		EMConversation target = null;
		for (EMConversation conversation : stored) {
			if (conversation.getUserName().equals(message.getFrom())) {
				target = conversation;
			}
		}
		if (target == null) {
			target = new EMConversation(message.getFrom());
			stored.add(target);
		}
		target.addMessage(message);
		writeStore(message.getTo(), stored);
	}

	private void fireEvent(EMNotifierEvent event) {
		Map<EMEventListener, EMNotifierEvent.Event[]> listeners;
		synchronized (this) {
			listeners = new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>(eventListeners);
		}
		for (Map.Entry<EMEventListener, EMNotifierEvent.Event[]> entry : listeners.entrySet()) {
			for (EMNotifierEvent.Event wanted : entry.getValue()) {
				if (wanted == event.getEvent()) {
					entry.getKey().onEvent(event);
					break;
				}
			}
		}
	}

	private void post(Runnable runnable) {
		handler.post(runnable);
	}

	private File storeFile(String username) {
		Context context = EMChat.getInstance().getAppContext();
		if (context == null) {
			return null;
		}
		return new File(new File(context.getFilesDir(), "easemob"), username.replaceAll("[^A-Za-z0-9_.-]", "_") + ".json");
	}

	private List<EMConversation> readStore(String username) {
		List<EMConversation> list = new ArrayList<EMConversation>();
		File file = storeFile(username);
		if (file == null || !file.exists()) {
			return list;
		}
		try {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			JSONArray array = new JSONObject(bytes.toString("UTF-8")).getJSONArray("conversations");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				EMConversation conversation = new EMConversation(item.getString("username"));
				JSONArray messages = item.getJSONArray("messages");
				for (int j = 0; j < messages.length(); j++) {
					conversation.addMessage(EMMessage.fromJson(messages.getJSONObject(j)));
				}
				list.add(conversation);
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + file, e);
		} catch (JSONException e) {
			Log.e(TAG, "cannot read " + file, e);
		}
		return list;
	}

	private void writeStore(String username, List<EMConversation> list) {
		File file = storeFile(username);
		if (file == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for (EMConversation conversation : list) {
				if (conversation.getMsgCount() == 0) {
					continue;
				}
				JSONArray messages = new JSONArray();
				for (EMMessage message : conversation.getAllMessages()) {
					messages.put(message.toJson());
				}
				JSONObject item = new JSONObject();
				item.put("username", conversation.getUserName());
				item.put("messages", messages);
				array.put(item);
			}
			JSONObject store = new JSONObject();
			store.put("conversations", array);
			file.getParentFile().mkdirs();
			File temp = new File(file.getPath() + ".tmp");
			OutputStream out = new FileOutputStream(temp);
			try {
				out.write(store.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			if (!temp.renameTo(file)) {
				Log.e(TAG, "cannot write " + file);
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + file, e);
		} catch (JSONException e) {
			Log.e(TAG, "cannot write " + file, e);
		}
	}
}
