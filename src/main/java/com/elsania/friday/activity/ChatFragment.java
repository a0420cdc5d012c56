/*
 * Wraps the chat view built by EaseChatFragment in a vertical layout under a 48 dp title bar
 * holding a back button, an optional round head image and the peer's nickname. It also writes
 * display attributes onto each message handed to onSetMessageAttributes. setPhotoUrl must be
 * called before the view is created, because onCreateView and onSetMessageAttributes read the
 * fields it stores. Without that call the title is blank, no head image is shown, and the "to"
 * attribute is "".
 */
package com.elsania.friday.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.widget.CircleImageView;

import java.util.HashMap;

/**
 * 私聊页面：EaseChatFragment 上面加一条标题栏（返回、对方头像和昵称）. 每条发出的消息带上
 * 双方的昵称和是否达人（from、to、dr_state_from、dr_state_to），从照片进来的聊天还带上照片地址
 * （photo_url），消息列表和会话列表用它们显示对方.
 */
public class ChatFragment extends EaseChatFragment {

	private String photo_url;
	private String nickname;
	private String chatUserId;
	/**
	 * Keyed by user id; only the entry for chatUserId is read, for the title bar.
	 */
	private HashMap<String, Bitmap> headBitmapmap;
	private boolean dr_state;

	/**
	 * 在加到界面之前调用：照片地址（可为 null）、对方昵称、对方 id、id 到头像的表、对方是否达人.
	 */
	public void setPhotoUrl(String _photo_url, String _nickname, String _toChatUsername,
			HashMap<String, Bitmap> _headBitmapmap, boolean _dr_state) {
		photo_url = _photo_url;
		nickname = _nickname;
		chatUserId = _toChatUsername;
		headBitmapmap = _headBitmapmap;
		dr_state = _dr_state;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds the chat UI first; it is then placed under the title bar as the
		// weighted child.
		View chatView = super.onCreateView(inflater, container, savedInstanceState);
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(getResources().getColor(R.color.background_color));

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(getResources().getColor(R.color.layout_background_color));
		TextView back = new TextView(context);
		back.setGravity(Gravity.CENTER);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		back.setTextColor(getResources().getColor(R.color.content_text_color));
		FontICO.setIcoFontToText(context, back, "\uf060");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Fixed 48 by 48 dp touch area for the back button.
		titleBar.addView(back, new LinearLayout.LayoutParams(dp(48), dp(48)));

		// If the map or the entry is missing, no head view is added and the title follows the back
		// button directly.
		Bitmap head = headBitmapmap == null ? null : headBitmapmap.get(chatUserId);
		if (head != null) {
			CircleImageView headView = new CircleImageView(context);
			headView.setImageBitmap(head);
			titleBar.addView(headView, new LinearLayout.LayoutParams(dp(32), dp(32)));
		}
		TextView title = new TextView(context);
		title.setSingleLine(true);
		title.setPadding(dp(8), 0, dp(8), 0);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		title.setTextColor(getResources().getColor(R.color.content_text_color));
		title.setText(nickname == null ? "" : nickname);
		// Width 0 with weight 1 gives the title all width left after the back button and head
		// image; single-line text keeps the bar height fixed.
		titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));

		// Height 0 with weight 1 gives the chat view all the height below the 48 dp bar.
		root.addView(chatView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	private int dp(float value) {
		// Converts dp to pixels for the screen density and truncates the result. For example, at
		// density 2.0 dp(48) is 96 px and dp(32) is 64 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onSetMessageAttributes(EMMessage message) {
		My me = CacheData.user.getMainUser();
		// Null nicknames become "", so the "from" and "to" attributes are always present.
		message.setAttribute("from", me.getM_nickname() == null ? "" : me.getM_nickname());
		message.setAttribute("to", nickname == null ? "" : nickname);
		// The flags are sent as the text "1" or "0": the sender's comes from isV and the
		// receiver's from the dr_state passed to setPhotoUrl.
		message.setAttribute("dr_state_from", me.isV() ? "1" : "0");
		message.setAttribute("dr_state_to", dr_state ? "1" : "0");
		// When there is no photo the attribute is left out entirely, not set to "".
		if (photo_url != null) {
			message.setAttribute("photo_url", photo_url);
		}
	}
}
