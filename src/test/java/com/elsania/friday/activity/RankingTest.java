/*
 * Opens RankingListActivity as a new user, waits for the rankings to load and taps the row of
 * 南昌咖啡馆榜单. It then praises that ranking on its detail page and checks that a second detail page
 * for the same ranking also shows 已赞.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rankings list and detail. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Test
	public void aRankingOfTheListOpensAndItsPraiseIsKept() throws Exception {
		Phone.newUser("看榜单的人");
		RankingListActivity list = Phone.open(RankingListActivity.class);
		assertTrue(Phone.waitFor(() -> Phone.texts(list).contains("老南昌的味道"), 20000));
		assertTrue(Phone.texts(list).contains("南昌咖啡馆榜单"));
		// The row index comes from the loaded list: 0 when its first entry is 南昌咖啡馆榜单, otherwise
		// 1.
		int row = CacheData.rankingList.get(0).getT_title().equals("南昌咖啡馆榜单") ? 0 : 1;
		FindShopTest.tapRow((ListView) list.findViewById(R.id.ranking_list_listview), row);
		RankingDetailInfoActivity detail = Phone.follow(RankingDetailInfoActivity.class, 5000);
		assertTrue(Phone.waitFor(() -> Phone.texts(detail).contains("适合一个人看书，也适合和朋友聊一下午。"), 20000));
		// The praise button's label turns to 已赞 once the praise is taken.
		detail.findViewById(R.id.ranking_detail_praise_button).performClick();
		TextView praise = detail.findViewById(R.id.ranking_detail_praise_text);
		assertTrue(Phone.waitFor(() -> praise.getText().toString().equals("已赞"), 20000));
		// A second page opened with ranking_id "1" must also show 已赞, so the praise outlasts the
		// page that made it.
		RankingDetailInfoActivity again = Phone.open(new Intent(detail, RankingDetailInfoActivity.class).putExtra("ranking_id", "1"));
		TextView shown = again.findViewById(R.id.ranking_detail_praise_text);
		assertTrue(Phone.waitFor(() -> shown.getText().toString().equals("已赞"), 20000));
	}
}
