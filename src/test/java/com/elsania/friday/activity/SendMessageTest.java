package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.Chat;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	@Test
	public void aMessageAboutAPhotoIsReadAndTheOwnerCanStopMore() throws Exception {
		String telA = Phone.newUser("照片主人");
		String a = CacheData.user.getM_id();
		String pid = Phone.publish("湖边的日落");
		Phone.reset();
		String telB = Phone.newUser("路过的人");
		String b = CacheData.user.getM_id();
		SendMessageActivity asking = open(pid, a, a, "照片主人");
		send(asking, "请问这是哪里？");
		EditText edit = asking.findViewById(R.id.sendmessage_send_edit);
		assertTrue(Phone.waitFor(() -> edit.getText().length() == 0, 20000));
		assertTrue(Phone.texts(asking).contains("请问这是哪里？"));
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

		// the owner no longer takes messages from that user
		Phone.reset();
		Phone.login(telB);
		SendMessageActivity refused = open(pid, a, a, "照片主人");
		send(refused, "还在吗？");
		assertTrue(Phone.waitFor(() -> refused.findViewById(R.id.prohibit_private_chat_layout).getVisibility() == View.VISIBLE, 20000));
		// the list holds the photo and the one message that went through
		assertEquals(2, ((ListView) refused.findViewById(R.id.sendmessage_listview)).getCount());
		assertEquals("还在吗？", ((EditText) refused.findViewById(R.id.sendmessage_send_edit)).getText().toString());
	}
}
