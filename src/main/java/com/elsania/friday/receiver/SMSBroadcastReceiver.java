/*
 * Joins the parts of an incoming SMS into one text and passes it to a single listener. Each set
 * call replaces the listener field, so only the latest listener is told.
 */
package com.elsania.friday.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 短信广播：收到短信时把短信内容交给监听者，由它从中取出验证码.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	private MessageListener mMessageListener;

	/**
	 * 收到短信的回调.
	 */
	public interface MessageListener {
		/**
		 * @param message 短信全文（长短信的几段已连起来）
		 */
		void onReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			return;
		}
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null || messages.length == 0) {
			return;
		}
		StringBuilder body = new StringBuilder();
		// Parts are appended in array order, so a message split into several parts arrives as one
		// string; parts with no body are skipped.
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		// An empty result is never delivered, and nothing is delivered before a listener is set.
		if (mMessageListener != null && body.length() > 0) {
			mMessageListener.onReceived(body.toString());
		}
	}
}
