/*
 * Collects one comment or reply and posts it for a photo, an article-style item or another type
 * chosen by the intent. A "param" string array gives the target id, author id, reply id, reply
 * name and an optional type. After a login check, doComment picks the request and disables the
 * send button until the answer arrives. On success, a locally built Comment goes to the head of
 * CacheData.commentList and the static callback is told to refresh; on failure, sending is enabled
 * again.
 */
package com.elsania.friday.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elsania.friday.R;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.DateUnit;

import java.util.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentInputActivity extends Activity implements UICallback {
	@ViewInject(id = R.id.comment_comment_layout)
	private LinearLayout comment_layout;
	@ViewInject(id = R.id.comment_main_layout)
	private LinearLayout main_layout;
	@ViewInject(id = R.id.comment_send_edit)
	private EditText send_edit;
	@ViewInject(id = R.id.comment_send_button)
	private TextView send_button;
	@ViewInject(id = R.id.comment_close)
	private TextView back;
	/**
	 * Static, so it must be set through setCallback before a comment succeeds, because success
	 * calls it.
	 */
	private static CommentBackInterfacer callback;
	private Context context;
	private String photo_id, replay_id, replay_name, author_id;
	private int comment_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		FinalActivity.initInjectedView(this);
		context = this;
		initIntent();
		initListener();
	}

	private void initIntent() {
		// Without the array, the screen shows a toast and closes at once.
		if (!getIntent().hasExtra("param")) {
			Toast.makeText(this, "未获取到评论参数，无法评论", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		String param[] = getIntent().getStringArrayExtra("param");
		if (param[0] == null || param[1] == null)
			finish();
		photo_id = param[0];
		author_id = param[1];
		// The array needs at least four entries; a reply id of "0" means a plain comment rather
		// than a reply.
		replay_id = param[2];
		replay_name = param[3];
		// An optional fifth entry selects the comment type, photo by default
		if (param.length == 4)
			comment_type = 1;
		else
			comment_type = Integer.parseInt(param[4]);

		// Only a reply, one whose id is not "0", gets the reply hint.
		if (!replay_id.equals("0")) {
			send_edit.setHint("回复：" + replay_name);
		}
	}

	private void initListener() {
		// A do-nothing listener makes the panel consume its own taps, while the main layout's
		// listener below closes the screen.
		comment_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		main_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentInputActivity.this.finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentInputActivity.this.finish();
			}
		});
		send_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckLogin.checkLoginEd(CommentInputActivity.this, new LoginBackInterfacer() {

					@Override
					public void loginBack() {
						doComment();
					}

					@Override
					public void cancelLogin() {
					}
				});
			}
		});
	}

	private void doComment() {
		// A blackstate of 1 stops here with a toast and sends nothing.
		if(CacheData.appMessage.getBlackstate()==1){
			Toast.makeText(context, getResources().getString(R.string.tins_blackstate), Toast.LENGTH_SHORT).show();
			return;
		}
		if (send_edit.getText().toString().trim().length() > 0) {
			RequestData requestData = RequestData.getRequestData(context, this);
			// Type 1 posts photo params; types 2 and 3 share the article format but call different
			// requests.
			switch (comment_type) {
			case 1:
				requestData.doCommentPhoto(FormatPhotoCommentParams());
				break;
			case 2:
				requestData.doCommentWenZhang(FormatWenZhangCommentParams());
				break;
			case 3:
				requestData.doCommentAdv(FormatWenZhangCommentParams());
				break;
			default:
				break;
			}
			// Removing the listener blocks a second send while the request is pending; fail puts a
			// listener back.
			send_button.setOnClickListener(null);
		} else {
			Toast.makeText(CommentInputActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
		}
	}

	public void finish() {
		super.finish();
		// Zero animations mean every close happens without a transition, whether from an outside
		// tap, the close button or a success.
		overridePendingTransition(0, 0);
	}

	/**
	 * Shared by types 2 and 3; the author id goes under "replymid" and the reply id under
	 * "replyid".
	 */
	private String FormatWenZhangCommentParams() {
		JSONObject sharejson = new JSONObject();

		try {
			sharejson.put("article_id", photo_id);
			sharejson.put("comment", send_edit.getText().toString().trim());
			sharejson.put("replyid", replay_id);
			sharejson.put("replymid", author_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();
	}

	/**
	 * The photo format uses key names different from the article format, for example
	 * "comment_text" and "replay_id".
	 */
	private String FormatPhotoCommentParams() {
		JSONObject sharejson = new JSONObject();

		try {
			sharejson.put("photo_id", photo_id);
			sharejson.put("photo_mid", author_id);
			sharejson.put("comment_text", send_edit.getText().toString().trim());
			sharejson.put("replay_id", replay_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sharejson.toString();
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 42:
			// Builds the new comment locally from the current user and the typed text. A typed
			// reply prefix followed by replay_name becomes "@name:", and the id the response
			// reports becomes p_id.
			Comment comment = new Comment();
			comment.getUser().setM_id(CacheData.user.getM_id());
			comment.getUser().setM_nickname(CacheData.user.getMainUser().getM_nickname());
			comment.getUser().setM_headimg_url(CacheData.user.getMainUser().getM_headimg_url());
			comment.setC_content(send_edit.getText().toString().trim().replace("回复：" + replay_name, "@" + replay_name + ":"));
			comment.setP_id((String) extraInfos);
			comment.getReply_user().setM_id(replay_id);
			comment.getReply_user().setM_nickname(replay_name);
			// The timestamp is the device's current time.
			comment.setC_datetime(DateUnit.dateToType(new Date().getTime(), DateUnit.formatter));
			// Inserted at index 0 so the new comment shows first.
			if (CacheData.commentList != null)
				CacheData.commentList.add(0, comment);
			callback.NotifyDataSetChanged();
			Toast.makeText(context, "评论成功！", Toast.LENGTH_SHORT).show();
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 42:
			Toast.makeText(context, "评论失败！", Toast.LENGTH_SHORT).show();
			// The restored listener calls doComment directly, without the login check that the
			// first send went through.
			send_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doComment();
				}
			});
			break;

		default:
			break;
		}
	}

	public interface CommentBackInterfacer {
		public void NotifyDataSetChanged();
	}

	/**
	 * Returns the shared static callback, the same one for every instance.
	 */
	public CommentBackInterfacer getCallback() {
		return callback;
	}

	public static void setCallback(CommentBackInterfacer commentCallback) {
		callback = commentCallback;
	}

}
