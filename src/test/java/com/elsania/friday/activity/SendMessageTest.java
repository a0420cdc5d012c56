package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.Chat;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/** Photo-thread messages. */
@RunWith(RobolectricTestRunner.class)
public class SendMessageTest {

	/** Opens the chat with a user about a photo as the old lists did: put last on the chat list, opened at its place. */
	private static SendMessageActivity open(String photoId, String owner, String she, String nickname) {
		Chat chat = new Chat();
		chat.setPhoto_id(photoId);
		chat.setPhoto_parent_id(owner);
		chat.setShe_id(she);
		chat.setShe_nickname(nickname);
		chat.setMy_id(CacheData.user.getM_id());
		chat.setIsprivateChatMe(true);
		CacheData.appMessage.getCharList().add(chat);
		SendMessageActivity a = Phone.open(new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class)
				.putExtra("position", CacheData.appMessage.getCharList().size() - 1));
		assertTrue(Phone.waitFor(() -> Phone.texts(a).contains(nickname), 5000));
		Phone.run(1500);
		return a;
	}

	private static void send(SendMessageActivity a, String text) {
		((EditText) a.findViewById(R.id.sendmessage_send_edit)).setText(text);
		a.findViewById(R.id.sendmessage_send_button).performClick();
	}

	/** A message from another phone logged in with token, sent to the server as the app's client sends it. */
	private static void sendAs(String token, String photoId, String owner, String to, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/app/abcdef"
				+ Base64.getEncoder().encodeToString(("v=1&m=8002&t=" + token).getBytes())).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		String data = new JSONObject().put("photo_id", photoId).put("pmid", owner).put("rev_id", to).put("chat_text", text)
				.toString();
		c.getOutputStream().write(("data=" + URLEncoder.encode(data, "UTF-8")).getBytes("UTF-8"));
		assertEquals("0", new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("result"));
	}

	@Test
	public void aMessageAboutAPhotoIsReadAndTheOwnerCanStopMore() throws Exception {
		String telA = Phone.newUser("照片主人");
		String a = CacheData.user.getM_id();
		String tokenA = CacheData.user.getMainUser().getToken();
		String pid = Phone.publish("湖边的日落");
		Phone.reset();
		String telB = Phone.newUser("路过的人");
		String b = CacheData.user.getM_id();
		SendMessageActivity asking = open(pid, a, a, "照片主人");
		send(asking, "请问这是哪里？");
		EditText edit = asking.findViewById(R.id.sendmessage_send_edit);
		// Enter while the message waits for its answer sends nothing more
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(Phone.waitFor(() -> edit.getText().length() == 0, 20000));
		assertTrue(Phone.texts(asking).contains("请问这是哪里？"));
		assertEquals(2, ((ListView) asking.findViewById(R.id.sendmessage_listview)).getCount());
		// the owner's answer, written after the screen has checked for new messages, still comes in
		Phone.run(6000);
		sendAs(tokenA, pid, a, b, "在湖边");
		assertTrue(Phone.waitFor(() -> Phone.texts(asking).contains("在湖边"), 15000));
		asking.findViewById(R.id.sendmessage_back).performClick();

		Phone.reset();
		Phone.login(telA);
		SendMessageActivity owner = open(pid, a, b, "路过的人");
		assertTrue(Phone.waitFor(() -> Phone.texts(owner).contains("请问这是哪里？"), 20000));
		owner.findViewById(R.id.sendmessage_title_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(2));
		assertTrue(Phone.waitFor(() -> menu.getMenu().getItem(2).getTitle().equals("禁止私聊"), 20000));
		owner.findViewById(R.id.sendmessage_back).performClick();

		// the owner no longer takes messages from that user, but still writes: a long talk opens at
		// its newest message
		for (int i = 1; i <= 12; i++)
			sendAs(tokenA, pid, a, b, "第" + i + "句");
		Phone.reset();
		Phone.login(telB);
		SendMessageActivity refused = open(pid, a, a, "照片主人");
		ListView talk = refused.findViewById(R.id.sendmessage_listview);
		assertEquals(talk.getCount() - 1, talk.getLastVisiblePosition());
		send(refused, "还在吗？");
		assertTrue(Phone.waitFor(() -> refused.findViewById(R.id.prohibit_private_chat_layout).getVisibility() == View.VISIBLE, 20000));
		// the list holds the photo and the messages that went through: the question, the answer and
		// the owner's twelve
		assertEquals(15, talk.getCount());
		assertEquals("还在吗？", ((EditText) refused.findViewById(R.id.sendmessage_send_edit)).getText().toString());
		refused.findViewById(R.id.sendmessage_back).performClick();

		// a chat screen that the system closes checks for new messages no more
		ActivityController<SendMessageActivity> shut = Robolectric.buildActivity(SendMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class).putExtra("position",
						CacheData.appMessage.getCharList().size() - 1)).setup();
		Phone.run(1500);
		shut.pause().stop().destroy();
		Phone.Answers after = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), after);
		Phone.run(6000);
		assertFalse(after.ok.contains((short) 39) || after.failed.contains((short) 39));
	}
}
