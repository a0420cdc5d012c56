/*
 * A pull-to-refresh list with load-more, reused for several feeds whose adapter is chosen at
 * runtime. After construction, init must be called: it parses the topic type id, inflates the
 * layout, picks an adapter from the class passed in and attaches the listeners. Data arrives
 * through the three notify methods, which refill fixed lists that the adapters hold.
 * Pull-to-refresh and load-more only report a page index, photo cursor and type id to
 * OnRefreshData, which fetches the data. As the row callback, the class turns praise, follow and
 * delete requests into OnElsaniaClick actions on the adapter.
 */
package com.elsania.friday.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.elsania.friday.R;
import com.elsania.friday.activity.CommentInputActivity;
import com.elsania.friday.activity.HuaTiActivity;
import com.elsania.friday.adapter.HaoWanAdapter;
import com.elsania.friday.adapter.HuaTiListAdapter;
import com.elsania.friday.adapter.InterestedPersonAdapter;
import com.elsania.friday.adapter.MyHuatiAdapter;
import com.elsania.friday.constantOrVariable.Constant;
import com.elsania.friday.interfacer.OnElsaniaClick;
import com.elsania.friday.interfacer.PraiseAttentionInterFacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.PPT;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class InfoFlowListView extends RelativeLayout implements
		PraiseAttentionInterFacer, CommentInputActivity.CommentBackInterfacer {

	private Context context;
	private UICallback callBack;
	protected SwipeRefreshLayout swipeRefreshLayout;
	protected WListView listView;
	protected BaseAdapter baseAdapter;
	private OnRefreshData onRefreshData;
	private FinalBitmap finalBitmap;
	/**
	 * These three lists are created once and never reassigned; adapters keep references to them,
	 * so updates clear and refill them in place.
	 */
	private ArrayList<HaoWan> haoWanList = new ArrayList<HaoWan>();;
	private ArrayList<HuaTi> huatiList = new ArrayList<HuaTi>();;
	private ArrayList<InterestedPerson> userList = new ArrayList<InterestedPerson>();;

	/**
	 * Reset to 0 on refresh and incremented before each load-more request, so the first load-more
	 * asks for page 1.
	 */
	private int currPageIndex = 0;
	private int huati_type_id;

	public WListView getListView() {
		return listView;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	/**
	 * None of the constructors sets up the views; every field except the lists stays null until
	 * init is called.
	 */
	public InfoFlowListView(Context context) {
		super(context);
	}

	public InfoFlowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoFlowListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(UICallback _callBack, Context _context,
			OnRefreshData _onRefreshData, String _huati_type_id, Class<?> cls) {
		callBack = _callBack;
		context = _context;
		onRefreshData = _onRefreshData;
		// Integer.parseInt throws NumberFormatException if the type id is null or not a whole
		// number.
		huati_type_id = Integer.parseInt(_huati_type_id);

		LayoutInflater.from(context).inflate(R.layout.infoflow_view, this);
		this.setBackgroundColor(context.getResources().getColor(
				R.color.background_color));
		swipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.infoflow_swipe_layout);
		swipeRefreshLayout.setColorScheme(R.color.bottom_color,
				R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);
		listView = (WListView) this.findViewById(R.id.infoflow_listview);

		listView.setFootViewType(Constant.FootViewType.blank);
		listView.setBackgroundColor(context.getResources().getColor(
				R.color.background_color));
		finalBitmap = FinalBitmap.create(context);

		// The adapter is matched by the class's full name. A class outside these four leaves
		// baseAdapter null, which is then set on the list. HaoWanAdapter gets this view as both of
		// its callback arguments, and InterestedPersonAdapter gets it as its callback.
		if (cls.getName().equals("com.elsania.friday.adapter.HaoWanAdapter")) {
			baseAdapter = new HaoWanAdapter(context, haoWanList, finalBitmap,
					this, this);
		} else if (cls.getName().equals(
				"com.elsania.friday.adapter.InterestedPersonAdapter")) {
			baseAdapter = new InterestedPersonAdapter(context, finalBitmap,
					userList, this);
		} else if (cls.getName()
				.equals("com.elsania.friday.adapter.MyHuatiAdapter")) {
			baseAdapter = new MyHuatiAdapter(context, huatiList, finalBitmap);
		} else if (cls.getName().equals(
				"com.elsania.friday.adapter.HuaTiListAdapter")) {
			baseAdapter = new HuaTiListAdapter(context, huatiList, finalBitmap,
					callBack);
		}

		listView.setAdapter(baseAdapter);
		setLintener();
	}

	private void setLintener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Converts the list position to a data index by removing header rows; with one
				// header, a tap at position 3 means entry 2.
				position = position - listView.getHeaderViewsCount();

				// For MyHuatiAdapter, the chosen topic's id and title go into
				// CacheData.sendPhotoInfo before the owner is told. Other adapters open
				// HuaTiActivity with the topic id under "key", but only when the index falls
				// inside huatiList; for feeds that leave it empty, taps do nothing here.
				if (baseAdapter instanceof MyHuatiAdapter) {
					if (huatiList.size() > 0) {
						CacheData.sendPhotoInfo.setEventid(huatiList
								.get(position).getId());
						CacheData.sendPhotoInfo.setEvent_name(huatiList
								.get(position).getTitle());
						onRefreshData.onListViewItemClick(position);
					}
				} else if (position < huatiList.size()) {
					Intent intent = new Intent(context, HuaTiActivity.class);
					intent.putExtra("key", huatiList.get(position).getId());
					context.startActivity(intent);
				}
			}
		});

		listView.setLoadMoreListener(new WListView.onLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Walks haoWanList from the end to find the last entry of type 0 and uses its
				// photo id as the paging cursor. For types [0, 1, 0, 2] it takes entry 2; with no
				// type-0 entry the cursor stays 0.
				int photo_id = 0;
				for (int i = haoWanList.size() - 1; i > -1; i--) {
					if (haoWanList.get(i).getType() == 0) {
						photo_id = ((ShareData) haoWanList.get(i).getData())
								.getPhotoData().getP_id();
						break;
					}
				}
				currPageIndex++;
				onRefreshData.OnGetNextData(currPageIndex, photo_id, ""
						+ huati_type_id);
			}
		});
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Refresh restarts paging, so the next load-more asks for page 1 again.
						currPageIndex = 0;
						onRefreshData.OnRefreash(huati_type_id);
					}
				});
	}

	/**
	 * A null list leaves both the data and the display unchanged; otherwise the contents are
	 * replaced and the adapter is told, if one exists.
	 */
	public void haoWanNotifyDataSetChanged(ArrayList<HaoWan> _haoWanList) {
		if (_haoWanList != null) {
			haoWanList.clear();
			haoWanList.addAll(_haoWanList);
			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}

	public void userNotifyDataSetChanged(ArrayList<InterestedPerson> _userList) {
		if (_userList != null) {
			userList.clear();
			userList.addAll(_userList);
			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}

	public void huaTiNotifyDataSetChanged(ArrayList<HuaTi> _huaTiList) {
		if (_huaTiList != null) {
			huatiList.clear();
			huatiList.addAll(_huaTiList);
			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Casts the entry to ShareData, so it needs a share entry at that index, then runs action code
	 * 1 through OnElsaniaClick.
	 */
	@Override
	public void doPraise(int _postion) {
		OnElsaniaClick onPraiseClick = new OnElsaniaClick(getContext(),
				baseAdapter, RequestData.getRequestData(context, callBack),
				(ShareData) haoWanList.get(_postion).getData(), _postion);
		onPraiseClick.doElsania(1);
	}

	/**
	 * The user is taken first from the haoWanList entry, based on its payload type. If userList
	 * has entries, that user replaces it and its attention status is flipped locally before the
	 * request: 1 or 2 become 0, anything else becomes 1. Action 2 is sent only when some user was
	 * found.
	 */
	@Override
	public void doAttention(int _postion) {
		My user = null;
		if (haoWanList.size() > 0) {
			if (haoWanList.get(_postion).getData() instanceof ShareData) {
				user = ((ShareData) haoWanList.get(_postion).getData())
						.getUser();
			} else if (haoWanList.get(_postion).getData() instanceof HuaTi) {
				user = ((HuaTi) haoWanList.get(_postion).getData()).getUser();
			} else if (haoWanList.get(_postion).getData() instanceof PPT) {
				user = ((PPT) haoWanList.get(_postion).getData()).getUser();
			} else if (haoWanList.get(_postion).getData() instanceof InterestedPerson) {
				user = ((InterestedPerson) haoWanList.get(_postion).getData())
						.getUser();
			}
		}

		if (userList.size() > 0) {
			user = (userList.get(_postion)).getUser();
			if (userList.get(_postion).getUser().getAttentionStatus() == 1
					|| userList.get(_postion).getUser().getAttentionStatus() == 2) {
				userList.get(_postion).getUser().setAttentionStatus(0);
			} else {
				userList.get(_postion).getUser().setAttentionStatus(1);
			}
		}

		if (user != null) {
			OnElsaniaClick onPraiseClick = new OnElsaniaClick(getContext(),
					baseAdapter, RequestData.getRequestData(context, callBack),
					user, _postion);
			onPraiseClick.doElsania(2);
		}
	}

	/**
	 * Same path as doPraise but with action code 3; the entry must again be a ShareData.
	 */
	@Override
	public void doDeleteOrOpenChat(int _postion) {
		OnElsaniaClick onPraiseClick = new OnElsaniaClick(getContext(),
				baseAdapter, RequestData.getRequestData(context, callBack),
				(ShareData) haoWanList.get(_postion).getData(), _postion);
		onPraiseClick.doElsania(3);
	}

	/**
	 * Called back from comment input to redraw the rows; it needs init to have set an adapter.
	 */
	@Override
	public void NotifyDataSetChanged() {
		baseAdapter.notifyDataSetChanged();
	}

	/**
	 * Implemented by the screen hosting this list, which fetches the data. OnRefreash receives the
	 * numeric type id on pull-to-refresh. OnGetNextData receives the new page index, the photo
	 * cursor and the type id as a string. onListViewItemClick is only called for MyHuatiAdapter
	 * lists.
	 */
	public interface OnRefreshData {
		void OnRefreash(int huati_type_id);

		void OnGetNextData(int pageIndex, int photo_id, String huati_type_id);

		void onListViewItemClick(int position);
	}
}
