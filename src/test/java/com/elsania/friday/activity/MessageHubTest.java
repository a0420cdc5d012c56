/*
 * Drives the message hub across two users. One user registers; a second follows them and sends a
 * chat; then the first user logs back in and checks the badges, the conversation row and where
 * each tap leads. The helpers act as the screens would: find walks the view tree, follow calls
 * doAttention, chat sends through a real ChatActivity, and delete builds the context-menu item for
 * a list position. The tests rely on the order sign up, act, Phone.reset, log in.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.widget.EaseConversationList;
import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Message hub: conversations and notice headers with badges. */
@RunWith(RobolectricTestRunner.class)
public class MessageHubTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	/** The first view of that class under root, depth first, or null. */
	static <T extends View> T find(View root, Class<T> cls) {
		// The root is tested first, so a root of the wanted class wins over matching children.
		// Children are then searched in index order, each subtree fully before the next.
		if (cls.isInstance(root))
			return cls.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null)
					return v;
			}
		// Reached for a non-matching leaf, or for a group in which no subtree matched.
		return null;
	}

	/** Follows user mId as the logged-in user does from a card (doAttention). */
	static void follow(String mId) {
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doAttention("1", mId, null);
		// The assertion makes a missing or refused reply fail the test here, rather than later at
		// a badge check.
		assertTrue(a.await(7));
	}

	@Test
	public void hubShowsBadgesAndTheConversationThatArrived() throws Exception {
		String telA = Phone.newUser("收信人");
		String a = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("写信人");
		String b = CacheData.user.getM_id();
		// B follows A so that A gets a new-fan badge, then B messages A so that A has a
		// conversation.
		follow(a);
		chat(a, "收信人", "你好呀");
		Phone.reset();
		// Only after the reset and the login as A does the hub show A's side: the new fan and the
		// incoming message.
		Phone.login(telA);
		ShowMessageActivity hub = Phone.open(ShowMessageActivity.class);
		TextView fanBadge = hub.findViewById(R.id.showmessage_newFriend_num);
		assertTrue(Phone.waitFor(() -> Phone.texts(hub).contains("你好呀") && fanBadge.getVisibility() == View.VISIBLE, 10000));
		String shown = Phone.texts(hub);
		assertTrue(shown, shown.contains("写信人"));
		// the new fan's badge and the welcome notice's badge
		assertEquals("1", fanBadge.getText().toString());
		// The notice badge is visible and the praise badge is gone, since nobody praised anything.
		assertEquals(View.VISIBLE, hub.findViewById(R.id.showmessage_notice_num).getVisibility());
		assertEquals(View.GONE, hub.findViewById(R.id.showmessage_newPraise_num).getVisibility());

		// a tap on the conversation opens the chat with its sender
		ListView list = find(hub.getWindow().getDecorView(), EaseConversationList.class);
		// Position 1 is the first conversation, because position 0 holds the header row, as the
		// delete test below relies on.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = Phone.follow(ChatActivity.class, 5000).getIntent();
		// The chat screen is opened with the sender's id and nickname as the userId and nickname
		// extras.
		assertEquals(b, next.getStringExtra("userId"));
		assertEquals("写信人", next.getStringExtra("nickname"));

		// a tap on the new-friend header opens the new followers
		hub.findViewById(R.id.showmessage_newFriend_layout).performClick();
		NoticeNewFriendActivity fans = Phone.follow(NoticeNewFriendActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(fans).contains("写信人"), 10000));
	}

	/** Sends a chat message to user "to" as the chat screen does. */
	static void chat(String to, String nickname, String text) {
		// The chat screen is opened with the same two extras the hub passes when a conversation is
		// tapped.
		ChatActivity chat = Phone.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userId", to).putExtra("nickname", nickname));
		// The first EditText and the first Button found depth first serve as the chat input and
		// its send button.
		find(chat.getWindow().getDecorView(), EditText.class).setText(text);
		find(chat.getWindow().getDecorView(), Button.class).performClick();
		// The send gets half a second to run before the screen is finished.
		Phone.run(500);
		chat.finish();
	}

	@Test
	public void switchedOffOrReadNoticesLoseTheirBadges() throws Exception {
		String telA = Phone.newUser("开关测试");
		String a = CacheData.user.getM_id();
		Phone.reset();
		Phone.newUser("粉丝甲");
		follow(a);
		Phone.reset();
		Phone.login(telA);
		// Built through a controller rather than Phone.open, so the test can pause and resume the
		// hub to make it show the changed badge state.
		ActivityController<ShowMessageActivity> c = Robolectric.buildActivity(ShowMessageActivity.class).setup();
		ShowMessageActivity hub = c.get();
		View fans = hub.findViewById(R.id.showmessage_newFriend_num);
		View system = hub.findViewById(R.id.showmessage_notice_num);
		assertTrue(Phone.waitFor(() -> fans.getVisibility() == View.VISIBLE && system.getVisibility() == View.VISIBLE, 10000));

		// the new-fan switch off hides that badge
		hub.findViewById(R.id.showmessage_title_setting).performClick();
		NoticeSetting setting = Phone.follow(NoticeSetting.class, 5000);
		((CompoundButton) setting.findViewById(R.id.Notice_setting_switch2)).performClick();
		setting.finish();
		// Pausing and resuming the hub, as returning from settings would, is what makes it apply
		// the switched-off setting.
		c.pause().resume();
		assertTrue(Phone.waitFor(() -> fans.getVisibility() == View.GONE, 10000));
		assertEquals(View.VISIBLE, system.getVisibility());

		// the system notices, once seen, lose theirs
		hub.findViewById(R.id.showmessage_notice_layout).performClick();
		ShowNoticeActivity notices = Phone.follow(ShowNoticeActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(notices).contains("欢迎加入"), 10000));
		// Setting -1 first lets the wait below tell that the back tap reset the count to 0, rather
		// than it already being 0.
		CacheData.appMessage.setSysnotice_num(-1);
		notices.findViewById(R.id.show_notice_back).performClick();
		assertTrue(Phone.waitFor(() -> CacheData.appMessage.getSysnotice_num() == 0, 5000));
		c.pause().resume();
		assertTrue(Phone.waitFor(() -> system.getVisibility() == View.GONE, 10000));
	}

	@Test
	public void aConversationIsDeletedFromItsMenu() throws Exception {
		Phone.newUser("删会话");
		// The short run between the two chats lets the second one become the newer conversation,
		// which is listed first.
		chat("11010301", "老周咖啡", "在吗");
		Phone.run(50);
		chat("11010302", "阿珍私房菜", "订位");
		ShowMessageActivity hub = Phone.open(ShowMessageActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(hub).contains("订位"), 10000));
		// The 私信 text shows with the conversations; it is expected to vanish once the last one is
		// deleted below.
		assertTrue(Phone.texts(hub).contains("私信"));
		ListView list = find(hub.getWindow().getDecorView(), EaseConversationList.class);
		// the header row's menu deletes nothing
		hub.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete(list, 0));
		assertTrue(Phone.texts(hub).contains("在吗") && Phone.texts(hub).contains("订位"));
		// the newest conversation comes first, under the header row: delete the second one
		hub.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete(list, 2));
		assertTrue(Phone.waitFor(() -> !Phone.texts(hub).contains("在吗"), 5000));
		assertTrue(Phone.texts(hub).contains("订位"));
		// Deleting on screen also removes the conversation from the chat SDK's store, where it is
		// keyed by the peer's id.
		assertEquals(null, EMChatManager.getInstance().getAllConversations().get("11010301"));
		// After the first deletion, the remaining conversation has moved up to position 1, just
		// under the header.
		hub.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete(list, 1));
		assertTrue(Phone.waitFor(() -> !Phone.texts(hub).contains("私信"), 5000));
	}

	/** The conversation menu's delete item, as chosen on row position of list. */
	static MenuItem delete(ListView list, int position) {
		// The row view, position and id all come from the one position, as a long press on that
		// row would supply them.
		ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(list.getChildAt(position), position, position);
		// Overriding getMenuInfo lets the hub's menu handler see which row was chosen, while the
		// item id says that delete was picked.
		return new RoboMenuItem(R.id.delete_conversation) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}
}
