/*
 * Shows the comments on one item in a list that loads further pages from the bottom, with the item
 * id, comment type and starting count read from the launching Intent. initView builds the screen
 * and sends the first query with last id 0; each success for request 136 copies the shared
 * CacheData.currCommentList into the adapter's list, and load-more continues from the last
 * comment's p_id. Writing a comment passes a login check and opens CommentInputActivity, which
 * calls NotifyDataSetChanged back on this activity. A long press opens CommentSelectDialog for one
 * comment, and request 137 removes the cached comment at the index given as its result. The title
 * and the empty view follow comment_count, which these paths raise and lower.
 */
package com.elsania.friday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsania.friday.R;
import com.elsania.friday.adapter.PhotoDetailCommentAdapter;
import com.elsania.friday.dialog.CommentSelectDialog;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.CheckLogin;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class CommentListActivity extends BaseTitleActivity implements
		CommentInputActivity.CommentBackInterfacer {

	/**
	 * Backing list handed to the adapter; it is cleared and refilled rather than replaced, so the
	 * adapter keeps seeing the same list object.
	 */
	private ArrayList<Comment> commentList = new ArrayList<Comment>();
	private PhotoDetailCommentAdapter CommentAdapter;

	/**
	 * Starts from the Intent's count; a zero count shows the empty image and the plain title from
	 * the start.
	 */
	private int comment_count;
	private int id;
	private int comment_type;

	private XListView listView;
	private ImageView no_data;
	private LinearLayout comment_layout;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initListener dereferences comment_layout and listView, which only initView assigns, so
		// initView must already have run by this point.
		initListener();
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_comment_list, main_layout, false);

		main_layout.addView(viewRoot);

		comment_count = getIntent().getIntExtra("comment_count", 0);
		id = getIntent().getIntExtra("id", 0);
		comment_type = getIntent().getIntExtra("comment_type", 0);

		if (comment_count == 0) {
			title_text.setText("评论");
		} else {
			title_text.setText("" + comment_count + "条评论");
		}

		listView = (XListView) viewRoot
				.findViewById(R.id.comment_list_listview);
		no_data = (ImageView) viewRoot.findViewById(R.id.comment_list_no_data);
		comment_layout = (LinearLayout) viewRoot
				.findViewById(R.id.comment_list_comment_layout);

		if (comment_count == 0) {
			no_data.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			no_data.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// Pull-to-refresh stays off; only loading more at the bottom is used.
			listView.setPullRefreshEnable(false);
		}

		CommentAdapter = new PhotoDetailCommentAdapter(this, commentList,
				finalBitmap, this);

		listView.setAdapter(CommentAdapter);

		// A last_id of 0 asks for the first page.
		getData(0);

	}

	private void initListener() {

		comment_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CheckLogin.checkLoginEd(context, new LoginBackInterfacer() {
					@Override
					public void loginBack() {
						// Argument array for CommentInputActivity: the item id first and the
						// comment type last, with the middle slots fixed.
						String param[] = { "" + id, "", "0", "",
								"" + comment_type };
						// Both static fields now refer to the same list object, so
						// NotifyDataSetChanged can take CacheData.commentList back as the current
						// list afterwards.
						CacheData.commentList = CacheData.currCommentList;
						Intent commentIntent = new Intent(context,
								CommentInputActivity.class);
						commentIntent.putExtra("param", param);
						context.startActivity(commentIntent);
						// Registers this activity so CommentInputActivity can call
						// NotifyDataSetChanged on it.
						CommentInputActivity
								.setCallback(CommentListActivity.this);

					}

					@Override
					public void cancelLogin() {

					}
				});

			}

		});

		this.listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Pages by the p_id of the last loaded comment: if that entry's p_id is "57", the
				// next query passes 57 as last_id.
				getData(Integer.parseInt(commentList
						.get(commentList.size() - 1).getP_id()));
			}

		});

		this.listView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Position 0 is treated as the header row, so comment i sits at position i
						// + 1: a long press at position 3 opens the dialog for commentList.get(2)
						// with index 2. Returning true consumes the press either way.
						if (commentList.size() > position - 1 && position > 0) {
							Comment tempCommentObject = commentList
									.get(position - 1);
							CommentSelectDialog commentSelectDialog = new CommentSelectDialog(
									CommentListActivity.this,
									CommentListActivity.this,
									R.style.dialogStyle, tempCommentObject,
									(position - 1), comment_type);
							commentSelectDialog.show();
						}
						return true;
					}
				});

	}

	private void getData(int last_id) {
		requestData.doQueryWenZhangComment(last_id, id, comment_type);
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		super.fail(requestType, extraInfos);
		switch (requestType) {
		case 136:
			String error_code = (String) extraInfos;
			// Error code 20003 turns load-more off; other failures leave it as it is.
			if (error_code.equals("20003")) {
				listView.setPullLoadEnable(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void success(short requestType, Object extraInfos) {
		super.success(requestType, extraInfos);
		switch (requestType) {
		case 136:
			refreshCommentListView();
			break;
		case 137:
			int position = (Integer) extraInfos;
			// extraInfos carries the index of the comment to drop from the cache; the count is
			// lowered to match before the title is rebuilt.
			CacheData.currCommentList.remove(position);
			comment_count--;
			if (comment_count == 0) {
				title_text.setText("评论");
			} else {
				title_text.setText("" + comment_count + "条评论");
			}
			refreshCommentListView();
			break;
		default:
			break;
		}
	}

	private void refreshCommentListView() {
		commentList.clear();
		commentList.addAll(CacheData.currCommentList);

		if (CommentAdapter != null) {
			CommentAdapter.notifyDataSetChanged();
		}

		// Load-more is offered only when more than 10 comments are held: 11 enables it, 10 or
		// fewer disables it.
		if (commentList.size() > 10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}

		// The empty image is shown if either the count is zero or the list is empty, even when the
		// other is not.
		if (comment_count != 0 && commentList.size() != 0) {
			no_data.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.setPullRefreshEnable(false);
		} else {
			no_data.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void NotifyDataSetChanged() {
		comment_count++;
		if (comment_count == 0) {
			title_text.setText("评论");
		} else {
			title_text.setText("" + comment_count + "条评论");
		}
		// Takes the list shared with CommentInputActivity as the current one, then redraws from
		// it.
		CacheData.currCommentList = CacheData.commentList;
		refreshCommentListView();
	}

}
