/*
 * Shows stickers in a two-column pull-to-refresh grid whose adapter wraps this fragment's
 * stickersList and a DownloadInterfacer given through the setter. A pull that reaches the
 * refreshing state asks the hosting StickersActivity for the next page. showData then redraws the
 * grid, ends the refresh and turns pulling off once the list size is not a whole number of 20-item
 * pages. setDownloadInterfacer has to run before onCreateView, because the adapter takes the value
 * at creation.
 */
package com.elsania.friday.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.activity.StickersActivity;
import com.elsania.friday.adapter.StickersGridViewAdapter;
import com.elsania.friday.interfacer.DownloadInterfacer;
import com.elsania.friday.objectclass.Stickers;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 贴纸页面
 */
public class StickersFragment extends Fragment {

	/**
	 * Host activity, cast in onCreate; throws ClassCastException under any other host.
	 */
	private StickersActivity stickersActivity;

	private PullToRefreshGridView gridView;
	private GridView mGridView;
	private StickersGridViewAdapter gridviewAdapter;
	private FinalBitmap finalBitmap;
	/**
	 * The list the adapter is built on in onCreateView; showData reads its size.
	 */
	private ArrayList<Stickers> stickersList = new ArrayList<Stickers>();
	private DownloadInterfacer downloadInterfacer;
	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {

		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		
	}
	
	/**
	 * The same name is sent to onPageStart and onPageEnd so analytics can pair them.
	 */
	private final String mPageName = "stickers";

	public StickersFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		stickersActivity = (StickersActivity) getActivity();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View Myview = inflater.inflate(R.layout.fragment_stickers, container, false);
		gridView = (PullToRefreshGridView) Myview.findViewById(R.id.stickers_gridview);
		finalBitmap = FinalBitmap.create(getActivity());
		// downloadInterfacer is read at this moment, so a setter call after this point does not
		// reach the adapter.
		gridviewAdapter = new StickersGridViewAdapter(getActivity(), stickersList,finalBitmap,downloadInterfacer);
		gridView.setAdapter(gridviewAdapter);
		// The column count is set on the wrapped GridView, since the pull-to-refresh container
		// does not take it.
		mGridView = gridView.getRefreshableView();
		mGridView.setNumColumns(2);
		
		gridView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GridView>() {
			
			@Override
			public void onPullEvent(PullToRefreshBase<GridView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// A pull released into refreshing asks the activity for the next page. This listener is
				// the only place that loads more.
				if (state == PullToRefreshBase.State.REFRESHING) {
					stickersActivity.getNextPageData();
				}
			}
		});
				
		return Myview;
	}
		
	
	public void showData() {
		gridviewAdapter.notifyDataSetChanged();
		gridView.onRefreshComplete();
		//不足整页时说明没有更多数据
		if(stickersList.size() % 20 != 0) {
			gridView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}


	public ArrayList<Stickers> getStickersList() {

		return stickersList;
	}

	/**
	 * Replaces the field that showData measures; the adapter keeps the list it was created with.
	 */
	public void setStickersList(ArrayList<Stickers> stickersList) {

		this.stickersList = stickersList;
	}

	public DownloadInterfacer getDownloadInterfacer() {

		return downloadInterfacer;
	}

	/**
	 * Must be called before the view is created for the adapter to receive it.
	 */
	public void setDownloadInterfacer(DownloadInterfacer downloadInterfacer) {

		this.downloadInterfacer = downloadInterfacer;
	}
}
