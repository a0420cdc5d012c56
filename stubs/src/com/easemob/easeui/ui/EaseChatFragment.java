// Working replacement for EaseUI's EaseChatFragment (a support Fragment): the one-to-one chat with
// the user named by the argument EaseConstant.EXTRA_USER_ID. Built in code: the conversation's
// messages in a ListView (own ones on the right, the other user's on the left; pictures shown
// small) over an EditText and a 发送 button. Sending stores an EMMessage in the conversation with
// that user through EMChatManager, so the message hub lists it; just before, the subclass may add
// attributes in onSetMessageAttributes. selectPicFromCamera takes a picture with the phone's camera
// app and sends it as an image message. Opening the chat marks its messages read.
package com.easemob.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.EaseConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EaseChatFragment extends Fragment {

	protected static final int REQUEST_CODE_CAMERA = 2;

	protected Bundle fragmentArgs;
	protected String toChatUsername;
	protected EMConversation conversation;
	protected ListView listView;
	protected EditText inputText;
	protected Button sendButton;

	private MessageAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(context);
		listView.setDivider(null);
		listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(dp(6), dp(4), dp(6), dp(4));
		inputText = new EditText(context);
		inputText.setMaxLines(4);
		bar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		sendButton = new Button(context);
		sendButton.setText("发送");
		bar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fragmentArgs = getArguments();
		toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
		initView();
		setUpView();
	}

	/** The views already exist (onCreateView); subclasses add theirs here. */
	protected void initView() {
	}

	protected void setUpView() {
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.markAllMessagesAsRead();
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = inputText.getText().toString();
				if (!TextUtils.isEmpty(content.trim())) {
					inputText.setText("");
					sendTextMessage(content);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			refreshMessageList();
		}
	}

	protected void sendTextMessage(String content) {
		sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
	}

	protected void sendImageMessage(String imagePath) {
		sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername));
	}

	protected void sendMessage(EMMessage message) {
		onSetMessageAttributes(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refreshMessageList();
			}

			@Override
			public void onError(int code, String error) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "发送失败: " + error, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** Called with each outgoing message before it is sent, for the subclass to add attributes. */
	protected void onSetMessageAttributes(EMMessage message) {
	}

	protected void refreshMessageList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	/** Back from the chat closes its screen. */
	public void onBackPressed() {
		getActivity().finish();
	}

	/** Takes a picture with the phone's camera app; onActivityResult sends it. */
	public void selectPicFromCamera() {
		// EaseUI names an output file through MediaStore.EXTRA_OUTPUT, so the camera app writes
		// the full picture there. This stub passes no output file, so the camera returns only its
		// small thumbnail bitmap in the "data" extra.
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE_CAMERA || resultCode != Activity.RESULT_OK
				|| data == null || data.getExtras() == null) {
			return;
		}
		Object picture = data.getExtras().get("data");
		if (!(picture instanceof Bitmap)) {
			return;
		}
		// The thumbnail is written to a new cache file named by the current time, compressed as
		// JPEG at quality 90. The image message is sent with that file's path only after the file
		// is written.
		File file = new File(getActivity().getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		sendImageMessage(file.getAbsolutePath());
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** A picture file decoded to at most about 200 pixels a side, or null. */
	private static Bitmap smallPicture(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= 200 || options.outHeight / (sample * 2) >= 200) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getMsgCount();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getMessage(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			EMMessage message = getItem(position);
			boolean own = message.direct == EMMessage.Direct.SEND;
			LinearLayout row = new LinearLayout(context);
			row.setGravity(own ? Gravity.RIGHT : Gravity.LEFT);
			row.setPadding(dp(10), dp(5), dp(10), dp(5));
			View content;
			if (message.getType() == EMMessage.Type.IMAGE) {
				ImageView image = new ImageView(context);
				image.setAdjustViewBounds(true);
				image.setImageBitmap(smallPicture(((ImageMessageBody) message.getBody()).getLocalUrl()));
				content = image;
			} else {
				TextView text = new TextView(context);
				text.setText(((TextMessageBody) message.getBody()).getMessage());
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				text.setTextColor(Color.BLACK);
				text.setPadding(dp(10), dp(6), dp(10), dp(6));
				text.setBackgroundColor(own ? 0xffa0e759 : 0xffeeeeee);
				content = text;
			}
			row.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return row;
		}
	}
}
