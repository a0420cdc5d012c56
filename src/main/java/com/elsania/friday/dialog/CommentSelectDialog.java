/*
 * A menu for one comment that offers copying its text and, only when the comment's author id
 * equals the cached main user's id, deleting it. The constructor checks the comment, builds the
 * view and wires both actions. Delete hands the comment's p_id and its list position to
 * RequestData, choosing the request by type, and results come back through the UICallback.
 */
package com.elsania.friday.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

public class CommentSelectDialog extends Dialog {
	private Comment comment;
	private Context myContext;
	private UICallback uicall;
	private int position;
	private int type = 1;

	/**
	 * @param context 上下文对象
	 * 
	 * @param _uicall    接口，用来调用返回事件
	 * 
	 * @param _position  计数器 ，用来标识当前项的位置
	 * 
	 * @param _type 用来标识请求哪个数据源对象
	 * */
	public CommentSelectDialog(Context context, UICallback _uicall, int theme,
			Comment _comment, int _position, int _type) {
		super(context, theme);
		myContext = context;
		comment = _comment;
		uicall = _uicall;
		position = _position;
		type = _type;
		// A comment without a user or user id makes the constructor stop before the layout is
		// inflated, so no buttons or listeners are set up.
		if (comment == null || comment.getUser() == null
				|| comment.getUser().getM_id() == null) {
			this.dismiss();
			return;
		}
		View view = View.inflate(myContext, R.layout.menu_windows_comment, null);
		setContentView(view);
		TextView del = (TextView) view.findViewById(R.id.menu_del);
		TextView copy = (TextView) view.findViewById(R.id.menu_copy);
		if (comment.getUser().getM_id()
				.equals(CacheData.user.getMainUser().getM_id())) {
			del.setVisibility(View.VISIBLE);
		} else {
			del.setVisibility(View.GONE);
		}
		copy.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ClipboardManager cm = (ClipboardManager) myContext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(comment.getC_content().trim());
				dismiss();
			}
		});

		del.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RequestData requestData = RequestData.getRequestData(myContext,
						uicall);
				// Types 1, 2 and 3 each map to one delete request; any other value sends nothing,
				// though the dialog is still dismissed below.
				switch (type) {
				case 1:
					requestData.doDeleteCommentPhoto(comment.getP_id(),
							position);
					break;
				case 2:
					requestData.doDeleteWenZhangComment(comment.getP_id(),
							position);
					break;

				case 3:
					requestData.doDeleteAdvComent(comment.getP_id(), position);
					break;
				}

				dismiss();
			}
		});
	}

}
