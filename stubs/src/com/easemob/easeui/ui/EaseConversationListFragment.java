// Working replacement for EaseUI's EaseConversationListFragment (a support Fragment): the list of
// the logged-in user's conversations (see EaseConversationList), newest first, with an error bar
// (errorItemContainer, for the subclass to fill) shown while the chat is not connected, i.e. while
// nobody is logged in to chat. Views are built in code in onCreateView; initView and setUpView run
// from onActivityCreated; the list refreshes on every onResume. A tap on a row hands its
// conversation (null for a header row) and the map of avatar bitmaps by user name to the item click
// listener; no avatars are loaded here, so the map stays empty unless a subclass fills headMap.
package com.easemob.easeui.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class EaseConversationListFragment extends Fragment {

	public interface EaseConversationListItemClickListener {
		void onListItemClicked(EMConversation conversation, HashMap<String, Bitmap> headMap);
	}

	protected EaseConversationList conversationListView;
	protected FrameLayout errorItemContainer;
	protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
	protected HashMap<String, Bitmap> headMap = new HashMap<String, Bitmap>();

	private EaseConversationListItemClickListener listItemClickListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final EMConnectionListener connectionListener = new EMConnectionListener() {
		@Override
		public void onConnected() {
			if (errorItemContainer != null) {
				onConnectionConnected();
			}
		}

		@Override
		public void onDisconnected(int error) {
			if (errorItemContainer != null) {
				onConnectionDisconnected();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		errorItemContainer = new FrameLayout(getActivity());
		errorItemContainer.setVisibility(View.GONE);
		root.addView(errorItemContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		conversationListView = new EaseConversationList(getActivity());
		root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUpView();
	}

	/** The views already exist (onCreateView); subclasses add theirs here. */
	protected void initView() {
	}

	protected void setUpView() {
		conversationList.clear();
		conversationList.addAll(loadConversationList());
		conversationListView.init(conversationList);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listItemClickListener != null) {
					listItemClickListener.onListItemClicked((EMConversation) parent.getItemAtPosition(position), headMap);
				}
			}
		});
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		if (EMChat.getInstance().isLoggedIn()) {
			onConnectionConnected();
		} else {
			onConnectionDisconnected();
		}
	}

	/** The conversations that hold messages, the one with the newest message first. */
	protected List<EMConversation> loadConversationList() {
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			if (conversation.getMsgCount() != 0) {
				list.add(conversation);
			}
		}
		Collections.sort(list, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation a, EMConversation b) {
				long ta = a.getLastMessage().getMsgTime();
				long tb = b.getLastMessage().getMsgTime();
				return ta == tb ? 0 : (ta > tb ? -1 : 1);
			}
		});
		return list;
	}

	/** Reloads the list (on the main thread); nothing before the views are set up. */
	public void refresh() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					refresh();
				}
			});
			return;
		}
		if (conversationListView == null || conversationListView.getAdapter() == null) {
			return;
		}
		conversationList.clear();
		conversationList.addAll(loadConversationList());
		conversationListView.refresh();
	}

	protected void onConnectionConnected() {
		errorItemContainer.setVisibility(View.GONE);
	}

	protected void onConnectionDisconnected() {
		errorItemContainer.setVisibility(View.VISIBLE);
	}

	public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
		listItemClickListener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onDestroy() {
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		super.onDestroy();
	}
}
