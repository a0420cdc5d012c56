package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.fragment.AttentionFragment;
import com.elsania.friday.fragment.HaowanFragment;
import com.elsania.friday.fragment.MyPraiseRanking;
import com.elsania.friday.fragment.RecommendFragment;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J60: recommend feed, and the old home fragments in the hosts they were written for. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	/** The home as the old tab fragments knew it: the tab area shows one of them, and it gets the server's answers. */
	public static class OldHome extends MainActivity {
		static Fragment tab;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getSupportFragmentManager().beginTransaction().replace(R.id.main_viewpager_content, tab).commit();
		}

		@Override
		public void success(short requestType, Object extraInfos) {
			((UICallback) tab).success(requestType, extraInfos);
		}

		@Override
		public void fail(short requestType, Object extraInfos) {
			((UICallback) tab).fail(requestType, extraInfos);
		}
	}

	/** My praise page as MyPraiseRanking knew it: with the rankings tab, whose first page it asks for and whose answers it hands on. */
	public static class OldMyPraise extends MyPraiseActivity {
		private final MyPraiseRanking ranking = new MyPraiseRanking();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commit();
			getNextRankingList(0);
		}

		@Override
		public void success(short requestType, Object extraInfos) {
			if (requestType == 21)
				ranking.success(requestType, extraInfos);
			else
				super.success(requestType, extraInfos);
		}

		@Override
		public void fail(short requestType, Object extraInfos) {
			if (requestType == 21)
				ranking.fail(requestType, extraInfos);
			else
				super.fail(requestType, extraInfos);
		}
	}

	@Before
	public void setUp() {
		Phone.reset();
	}

	private static void praise(String pid) {
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doPraise(pid, 1);
		assertTrue(a.await(10));
	}

	@Test
	public void aPraisedPhotoIsRecommended() throws Exception {
		Phone.newUser("推荐的人");
		praise(Phone.publish("值得推荐的一张"));
		RecommendActivity feed = Phone.open(RecommendActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(feed).contains("值得推荐的一张"), 20000));
	}

	/** Publishes a picture taken at a shop, as a check-in does. */
	private static void publishAtShop(String text, int shopId) throws Exception {
		Phone.Answers a = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		rd.setSendPhotoCallBack(a);
		String name = CacheData.user.getM_id() + "_" + System.nanoTime() + ".jpg";
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		rd.sendPhotoToMyServer(file, name);
		assertTrue(a.await(81));
		rd.sendMorePhoto(new JSONObject().put("photo_text", text).put("event_id", 0).put("shop_id", shopId)
				.put("city_id", "2001").put("map_text", "").put("dz_id", "0").put("sticker_id", "0")
				.put("photolist", new JSONArray().put(name)).toString());
		assertTrue(a.await(50));
	}

	/** Waits until the list, scrolled to its first row below the headers, shows the text. */
	private static boolean shows(Activity a, int list, String text) {
		ListView l = a.findViewById(list);
		return Phone.waitFor(() -> {
			l.setSelection(l.getHeaderViewsCount());
			return Phone.texts(a).contains(text);
		}, 20000);
	}

	@Test
	public void theOldFragmentsShowTheirListsInTheirHosts() throws Exception {
		Phone.newUser("旧首页");
		praise(Phone.publish("旧首页的照片"));
		publishAtShop("咖啡馆里拍的", 1);
		Phone.Answers a = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), a).doRankingPraise("1", "2");
		assertTrue(a.await(55));

		OldHome.tab = new RecommendFragment();
		OldHome recommend = Phone.open(OldHome.class);
		assertTrue(shows(recommend, R.id.recommend_listview, "旧首页的照片"));
		OldHome.tab = new AttentionFragment();
		OldHome attention = Phone.open(OldHome.class);
		assertTrue(shows(attention, R.id.attention_listview, "咖啡馆里拍的"));
		OldHome.tab = new HaowanFragment();
		OldHome haowan = Phone.open(OldHome.class);
		assertTrue(shows(haowan, R.id.haowan_main_listview, "咖啡馆里拍的"));
		OldMyPraise praised = Phone.open(OldMyPraise.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(praised).contains("老南昌的味道"), 20000));
	}
}
