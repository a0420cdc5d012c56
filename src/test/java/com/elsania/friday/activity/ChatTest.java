/*
 * Tests private chat end to end. One user publishes a share, a second user starts a chat from that
 * share's 私聊 button and sends a message, and the first user sees it after logging in again. Two
 * further tests check that a user who turned chat off cannot be messaged, and that feedback
 * reaches the support account. Phone.reset separates the two users inside one test. send types
 * into the first EditText found in the chat's view tree and taps the 发送 view.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Private chat with a user, a shop or support (feedback) — ChatActivity, ChatFragment. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** Opens the newest shares and taps 私聊 on the photo with that caption. */
	private static void tapChatOn(String text) {
		TopPrainActivity top = Phone.open(TopPrainActivity.class);
		ListView list = top.findViewById(R.id.top_prain_listview);
		// Waits until the share with the caption has loaded, then scans the rows.
		assertTrue(Phone.waitFor(() -> Shares.rows(list).contains(text), 20000));
		// Rows are built from the adapter instead of the visible children, so a share below the
		// screen can still be matched. Every row holding the caption has its 私聊 tapped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (Shares.texts(row).contains(text))
				Shares.find(row, "私聊").performClick();
		}
	}

	private static void send(View chat, String message) {
		// Takes the first EditText in depth-first order, so it assumes the chat screen's message
		// box comes first.
		EditText input = find(chat, EditText.class);
		input.setText(message);
		Shares.find(chat, "发送").performClick();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void aMessageFromAPhotoReachesItsPoster() throws Exception {
		String posterTel = Phone.newUser("被私聊的");
		String text = "可以私聊我" + System.nanoTime();
		Phone.publish(text);
		Phone.reset();
		Phone.newUser("发私信的");
		// Read before the next reset, because the poster's chat must be opened with the sender's
		// id.
		String senderId = CacheData.user.getMainUser().getM_id();
		tapChatOn(text);
		ChatActivity chat = Phone.follow(ChatActivity.class, 20000);
		assertTrue(Phone.texts(chat).contains("被私聊的"));
		send(chat.getWindow().getDecorView(), "你好，照片在哪拍的？");
		assertTrue(Phone.waitFor(() -> Phone.texts(chat).contains("你好，照片在哪拍的？"), 20000));

		// the poster finds it at the next login
		Phone.reset();
		Phone.login(posterTel);
		// Opens the chat the way the poster would reach the sender, by passing the sender's id and
		// nickname as extras.
		ChatActivity theirs = Phone.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userId", senderId).putExtra("nickname", "发私信的"));
		assertTrue(Phone.waitFor(() -> Phone.texts(theirs).contains("你好，照片在哪拍的？"), 20000));
	}

	@Test
	public void someoneWhoRefusesChatsCannotBeMessaged() throws Exception {
		Phone.newUser("不想私聊");
		String text = "别私聊我" + System.nanoTime();
		Phone.publish(text);
		// the settings' private-chat switch, off
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a)
				.doModifyMyBaseInfo(new JSONObject().put("set_attention", "0").toString(), "");
		assertTrue(a.await(24));
		Phone.reset();
		Phone.newUser("想私聊");
		tapChatOn(text);
		assertTrue(Phone.waitFor(() -> "对方不允许私聊".equals(ShadowToast.getTextOfLatestToast()), 20000));
		// Drains every started intent. None may name ChatActivity, so the refusal must stop the
		// chat before its screen opens.
		for (Intent i = Phone.started(); i != null; i = Phone.started())
			assertNotEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
	}

	@Test
	public void feedbackGoesToSupport() throws Exception {
		Phone.newUser("提意见");
		// as the 意见 entry of the 我的 tab opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "10000000")
				.putExtra("nickname", "午逅君").putExtra("dr_state", false);
		ChatActivity chat = Phone.open(intent);
		assertTrue(Phone.texts(chat).contains("午逅君"));
		send(chat.getWindow().getDecorView(), "希望加个夜间模式");
		// The message shows in the chat once the send has gone through.
		assertTrue(Phone.waitFor(() -> Phone.texts(chat).contains("希望加个夜间模式"), 20000));
	}
}
